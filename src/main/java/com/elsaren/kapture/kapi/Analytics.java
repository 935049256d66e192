package com.elsaren.kapture.kapi;

import com.elsaren.kapture.common.Db;
import com.elsaren.kapture.common.KapiException;
import com.elsaren.kapture.common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The Analytics service will be used to save user generated chat questions and associated details in support of those metrics used for subsequent
 * reporting.  The data will be recorded into a database for live querying.  It will also be sent to the ELK stack's Elasticsearch engine to be
 * deposited under a specific index for later visualization via Kibana
 */
public class Analytics extends BaseSvc {

	/**
	 * Validates parameters, then saves the values to both the database and to ELK via ES.
	 *
	 * @param username Generally an email address but not necessarily so
	 * @param firstname The user's first name
	 * @param lastname The user's last name
	 * @param email The user's email address
	 * @param q The user's question
	 * @param category The optional category submitted by the user
	 * @param locale The user's locale
	 *
	 * @throws KapiException Thrown due to an issue with one or more of the parameters values
	 * @throws IOException Connection issues, most likely
	 * @throws SQLException Database issues
	 */
	public void saveUserSearch(String username, String firstname, String lastname, String email, String q, String category, String locale) throws KapiException, IOException, SQLException {
		// Validation runs first so nothing is written when username, question or an empty category
		// is rejected.
		validateParameters(username, q, category);
		// One timestamp is shared by the database row and the ES document, so both carry the same
		// instant.
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		// The database write comes first and nothing spans both stores. If ES then fails, the row
		// stays and the caller still gets the exception.
		saveToDb(ts, username, firstname, lastname, email, q, category, locale);
		saveToES(ts, username, firstname, lastname, email, q, category, locale);
	}

	/**
	 * Saves the user details, question, and category to elk via Elasticsearch
	 * @param ts Timestamp value
	 * @param username Generally an email address but not necessarily so
	 * @param firstname The user's first name
	 * @param lastname The user's last name
	 * @param email The user's email address
	 * @param q The user's question
	 * @param category The optional category submitted by the user
	 * @param locale The user's locale
	 * @throws IOException Connection issues, most likely, EG ES might be down
	 * @throws KapiException ES did not answer with status 200; the message holds the response body
	 */
	private void saveToES(Timestamp ts, String username, String firstname, String lastname, String email, String q, String category, String locale) throws IOException, KapiException {
		// This is a UTC string of the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
		String dt = createTs(ts);
		StringBuffer result = new StringBuffer();
		String url = Utility.getProperty("elk.es.logstash.kapi.analytics.url");
		StringBuilder builder = new StringBuilder();
		// The JSON is built by hand. Every value passes through appendToBuilder's escaping.
		builder.append("{");
		appendToBuilder(builder, "searchDt", dt, true);
		appendToBuilder(builder, "username", username, true);
		appendToBuilder(builder, "firstname", firstname, true);
		appendToBuilder(builder, "lastname", lastname, true);
		appendToBuilder(builder, "email", email, true);
		appendToBuilder(builder, "locale", locale, true);
		appendToBuilder(builder, "question", q, true);
		appendToBuilder(builder, "category", category, true);
		// indexname is the only entry without a trailing comma, so it must stay last. A field
		// added after it needs the comma flags moved.
		appendToBuilder(builder, "indexname", "kapi_analytics_user_searches", false);
		builder.append("}");
		StringEntity params = new StringEntity(builder.toString(), StandardCharsets.UTF_8);
		HttpPost post = new HttpPost(url);
		post.addHeader("content-type", "text/plain");
		post.setEntity(params);
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build();
				CloseableHttpResponse response = httpClient.execute(post)) {
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, counts as failure. The
			// response body becomes the KapiException message.
			if (statusCode != 200) {

				// The body is decoded with the platform default charset. readLine strips line
				// breaks, so a multi-line body arrives joined on one line.
				BufferedReader br = new BufferedReader(
						new InputStreamReader((response.getEntity().getContent())));

				String line = "";
				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				throw new KapiException(result.toString());
			}
		}
	}

	/**
	 * Helper method used to properly format a field / value pair for submission to ES
	 * @param builder A StringBuilder to which content will be appended
	 * @param name The name of the field
	 * @param value The field value
	 * @param addComma Whether or not the entry ends with a comma
	 * @return An updated StringBuilder
	 */
	private StringBuilder appendToBuilder(StringBuilder builder, String name, String value, boolean addComma) {
		// Escape characters that would otherwise break the JSON string
		String escaped = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
		// A null value reaches here as the text "null" from String.valueOf and is sent quoted, not
		// as JSON null.
		builder.append("\"").append(name).append("\" : \"").append(escaped).append("\"");
		if (addComma) {
			builder.append(", ");
		}
		return builder;
	}

	/**
	 * Validates the supplied values according to the requirements stipulated by the respective parameter javadocs
	 * @param username Generally an email address but not necessarily so. Cannot be null or empty
	 * @param q The user's question.  Cannot be null or empty
	 * @param category The optional category submitted by the user.  Cannot be empty if it is not null
	 * @throws KapiException Thrown if any of the values is null or empty where appropriate
	 */
	private void validateParameters(String username, String q, String category) throws KapiException {
		// Empty means length 0, so a whitespace-only username or question passes.
		if ((username == null) || (username.length() == 0)) {
			throw new KapiException("The username parameter cannot be null or an empty string");
		}

		if ((q == null) || (q.length() == 0)) {
			throw new KapiException("The question parameter cannot be null or an empty string");
		}

		// A null category is allowed and selects the insert without the category column. An empty
		// string is rejected.
		if (category != null) {
			if (category.length() == 0) {
				throw new KapiException("The category parameter must be null or a non-empty string");
			}
		}
	}

	/**
	 * Saves the values to the database
	 * @param ts Timestamp value
	 * @param username Generally an email address but not necessarily so
	 * @param firstname The user's first name
	 * @param lastname The user's last name
	 * @param email The user's email address
	 * @param q The user's question
	 * @param category The optional category submitted by the user
	 * @param locale The user's locale
	 * @throws IOException Connection issues, most likely
	 * @throws SQLException Database errors, most likely due to an SQL syntax issue
	 */
	private void saveToDb(Timestamp ts, String username, String firstname, String lastname, String email, String q, String category, String locale) throws IOException, SQLException {
		// The statement depends on whether category is null. Parameter 8 is bound only when the
		// chosen SQL has eight placeholders.
		String SQL = getDbSql(q, category);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = Db.getDataSource().getConnection();
			ps = conn.prepareStatement(SQL);
			ps.setTimestamp(1, ts);
			ps.setString(2, username);
			ps.setString(3, firstname);
			ps.setString(4, lastname);
			ps.setString(5, email);
			ps.setString(6, q);
			ps.setString(7, locale);
			if (category != null) {
				ps.setString(8, category);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			// The stack trace is printed and the exception rethrown, so the caller still sees the
			// failure.
			e.printStackTrace();
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * Returns the sql statement to use based on whether or not category is null
	 * @param q The user's question
	 * @param category The optional category submitted by the user
	 * @return The SQL string to be used
	 */
	private String getDbSql(String q, String category) {
		String rcSql;
		// With a null category the column is left out of the insert and takes its database
		// default.
		if (category == null) {
			rcSql = "insert into im_user_searches (search_ts, username, firstname, lastname, email, question, locale) values (?, ?, ?, ?, ?, ?, ?)";
		} else {
			rcSql = "insert into im_user_searches (search_ts, username, firstname, lastname, email, question, locale, category) values (?, ?, ?, ?, ?, ?, ?, ?)";
		}
		return rcSql;
	}
}
