/*
 * Tests Analytics.saveUserSearch, which should write one im_user_searches row and post one
 * document that an ElkStub files under the kapi_analytics_user_searches index. The stub is started
 * once for the class and stopped after the class. The helpers read back what one username produced
 * in each place. The checks show that a database failure leaves no document behind and that a
 * rejected parameter leaves neither a row nor a document.
 */
package com.elsaren.kapture.kapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elsaren.kapture.common.Db;
import com.elsaren.kapture.common.KapiException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ElkStub;

class AnalyticsTest {
	/**
	 * The stub files a posted document under the index named by its indexname field, so Analytics
	 * must send this name.
	 */
	private static final String INDEX = "kapi_analytics_user_searches";
	private static final ElkStub elk = new ElkStub();

	@BeforeAll
	static void start() throws Exception {
		elk.start();
	}

	@AfterAll
	static void stop() {
		elk.stop();
	}

	/**
	 * Joins five columns with | for each row of the user. A NULL column prints as the text null,
	 * which the case without a category relies on.
	 */
	private static List<String> rows(String username) throws Exception {
		try (Connection conn = Db.getDataSource().getConnection();
				ResultSet rs = conn.createStatement().executeQuery(
						"SELECT firstname, email, question, locale, category FROM im_user_searches WHERE username = '" + username + "'")) {
			List<String> rows = new ArrayList<>();
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getString(5));
			}
			return rows;
		}
	}

	/**
	 * The stub gives each posted document a random id, so the documents are found by filtering on
	 * username. An index that does not exist yet gives an empty list.
	 */
	private static List<JSONObject> docs(String username) {
		return elk.index(INDEX).values().stream().filter(d -> username.equals(d.getString("username"))).collect(Collectors.toList());
	}

	@Test
	void saveUserSearchStoresInDbAndElk() throws Exception {
		String user = "user" + System.nanoTime();
		// The question holds Cyrillic letters and quotes, so it must come back unchanged through
		// both the SQL insert and the JSON body.
		new Analytics().saveUserSearch(user, "Ann", "Lee", "ann@mail.example", "Как \"сбросить\" пароль?", "accounts", "en_US");
		assertEquals(List.of("Ann|ann@mail.example|Как \"сбросить\" пароль?|en_US|accounts"), rows(user));
		List<JSONObject> docs = docs(user);
		assertEquals(1, docs.size());
		assertEquals("Как \"сбросить\" пароль?", docs.get(0).getString("question"));
		assertEquals("accounts", docs.get(0).getString("category"));
		// searchDt must be a four-digit year, month and day, then T, the time to milliseconds, and
		// a closing Z.
		assertTrue(docs.get(0).getString("searchDt").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));

		String other = "user" + System.nanoTime();
		// A null category is accepted; it is stored as SQL NULL and the document is still posted.
		new Analytics().saveUserSearch(other, "Bo", "Lee", "bo@mail.example", "Where are the forms?", null, "en_US");
		assertEquals(List.of("Bo|bo@mail.example|Where are the forms?|en_US|null"), rows(other));
		assertEquals(1, docs(other).size());

		// "user" repeated 64 times is 256 characters before the nanoTime digits are added. The
		// test expects the database insert to fail on this, and no document to be posted
		// afterwards, so the database write has to come before the post.
		String tooLong = "user".repeat(64) + System.nanoTime();
		assertThrows(SQLException.class, () -> new Analytics().saveUserSearch(tooLong, "Cy", "Lee", "cy@mail.example", "Who am I?", null, "en_US"));
		assertEquals(List.of(), docs(tooLong));
	}

	@Test
	void saveUserSearchRejectsBadParameters() throws Exception {
		String user = "user" + System.nanoTime();
		// Each entry maps the expected message to a username, question and category. Map.of gives
		// no iteration order, but each case stands alone.
		Map<String, String[]> cases = Map.of(
				"The username parameter cannot be null or an empty string", new String[] {"", "q", null},
				"The question parameter cannot be null or an empty string", new String[] {user, null, null},
				"The category parameter must be null or a non-empty string", new String[] {user, "q", ""});
		for (Map.Entry<String, String[]> c : cases.entrySet()) {
			String[] p = c.getValue();
			KapiException e = assertThrows(KapiException.class,
					() -> new Analytics().saveUserSearch(p[0], "A", "B", "a@mail.example", p[1], p[2], "en_US"));
			assertEquals(c.getKey(), e.getMessage());
		}
		// No row and no document exist for either name afterwards, so the parameters are checked
		// before anything is written.
		assertEquals(List.of(), rows(user));
		assertEquals(List.of(), rows(""));
		assertEquals(List.of(), docs(user));
		assertEquals(List.of(), docs(""));
	}
}
