-- Kapture database schema (MariaDB / MySQL)
CREATE TABLE IF NOT EXISTS im_transaction (
	id INT AUTO_INCREMENT PRIMARY KEY,
	event VARCHAR(64) NOT NULL,
	full_path VARCHAR(1024) NOT NULL,
	published_ts TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS im_transaction_processed (
	event VARCHAR(64) NOT NULL,
	full_path VARCHAR(1024) NOT NULL,
	published_ts TIMESTAMP NULL
);

CREATE TABLE IF NOT EXISTS im_user_searches (
	search_ts DATETIME(3) NOT NULL,
	username VARCHAR(255) NOT NULL,
	firstname VARCHAR(255),
	lastname VARCHAR(255),
	email VARCHAR(255),
	question TEXT NOT NULL,
	locale VARCHAR(32),
	category VARCHAR(255) NULL
);
