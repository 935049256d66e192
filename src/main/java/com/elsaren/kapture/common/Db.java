package com.elsaren.kapture.common;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A utility class aggregating several database related methods
 */
public class Db {
	private static Logger logger = LogManager.getLogger(Db.class.getName());
	private static BasicDataSource ds;

	/**
	 * Creates a BasicDataSource or returns the existing one
	 * @return The DataSource
	 * @throws IOException If there's an issue reading from properties file
	 */
	public static BasicDataSource getDataSource() throws IOException {
		// Built once, on the first call. Later calls return the same pool and never reread the
		// properties, so changed db.* values take effect only in a new process.
		if (ds == null) {
			String dbHost = Utility.getProperty("db.host");
			String dbPort = Utility.getProperty("db.port");

			String username = Utility.getProperty("db.username");
			String password = Utility.getProperty("db.password");
			String dbName = Utility.getProperty("db.dbname");
			// Integer.valueOf throws NumberFormatException when a pool size property is not a
			// decimal integer.
			int minIdle = Integer.valueOf(Utility.getProperty("db.minIdle"));
			int maxIdle = Integer.valueOf(Utility.getProperty("db.maxIdle"));
			int maxOpenPs = Integer.valueOf(Utility.getProperty("db.maxOpenPs"));
			String url = "jdbc:mysql://" + dbHost + ":" + dbPort + "/" + dbName;
			logger.debug("Connecting using  " + username + ", " + url);
			ds = new BasicDataSource();
			ds.setDriverClassName("com.mysql.cj.jdbc.Driver");
			ds.setUrl(url);
			ds.setUsername(username);
			ds.setPassword(password);
			ds.setMinIdle(minIdle);
			ds.setMaxIdle(maxIdle);
			ds.setMaxOpenPreparedStatements(maxOpenPs);
		}
		return ds;
	}

	/**
	 * Saves an im transaction to the database
	 * @param event The transaction event
	 * @param path The full path of the item the event applies to
	 * @throws IOException Probably a connection issue
	 * @throws SQLException Probably an SQL syntax issue
	 */
	public static void saveTransaction(String event, String path) throws IOException, SQLException {
		logger.debug("Start saving transaction " + event + " to database: " + path);
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			// Each call borrows its own pooled connection. Failures getting it or running the
			// insert go to the caller.
			conn = Db.getDataSource().getConnection();
			ps = conn.prepareStatement(Constants.SQL_IM_TRANS_INSERT);
			ps.setString(1, event);
			ps.setString(2, path);
			ps.execute();
		} finally {
			// The statement is closed before the connection. Closing a pooled connection returns
			// it to the pool rather than ending it.
			if (ps != null) {
				ps.close();
			}

			if (conn != null) {
				conn.close();
			}
		}
	}
}
