/*
 * Checks that each call to Db.saveTransaction writes its own im_transaction row with the event,
 * the path and a publish timestamp, and reads the rows back straight through Db's data source.
 */
package com.elsaren.kapture.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DbTest {

	@Test
	void saveTransactionStoresEachEvent() throws Exception {
		// nanoTime makes the path prefix unique to this run, so rows left by earlier runs never
		// match the LIKE filter below.
		String path = "/kb/" + System.nanoTime();
		Db.saveTransaction("create", path + "/a.html");
		Db.saveTransaction("delete", path + "/b.html");

		List<String> rows = new ArrayList<>();
		try (Connection conn = Db.getDataSource().getConnection();
				ResultSet rs = conn.createStatement().executeQuery(
						"SELECT event, full_path, published_ts FROM im_transaction WHERE full_path LIKE '" + path + "/%' ORDER BY id")) {
			while (rs.next()) {
				// Only whether published_ts was filled is compared, since its actual value depends
				// on the clock.
				rows.add(rs.getString(1) + " " + rs.getString(2) + " " + (rs.getTimestamp(3) != null));
			}
		}
		assertEquals(List.of("create " + path + "/a.html true", "delete " + path + "/b.html true"), rows);
	}
}
