/*
 * Shared constants: the properties file name and the SQL for im_transaction, whose insert
 * Db.saveTransaction binds as event, then path.
 */
package com.elsaren.kapture.common;

/**
 * Just a repository for constant values
 */
public class Constants {
	public static String PROP_FILE_NAME = "kapture.properties";


	// IM SQL
	public static String SQL_IM_TRANS_INSERT = "INSERT INTO im_transaction (event, full_path) VALUES (?,?)";
	public static String SQL_IM_TRANS_GET_ALL = "SELECT * FROM im_transaction ORDER BY full_path ASC";
	/**
	 * Copies the row with the given id; run it before SQL_IM_TRANS_DELETE, since deleting first
	 * leaves nothing to copy.
	 */
	public static String SQL_IM_MOVE_TO_PROCESSED = "INSERT INTO im_transaction_processed (event, full_path, published_ts) SELECT event, full_path, published_ts FROM im_transaction where id = ?";
	public static String SQL_IM_TRANS_DELETE = "DELETE FROM im_transaction WHERE id = ?";
}
