/*
 * Holds one row of a subscription view as twelve fields. It is built either from the current
 * ResultSet row, reading each column by label, or empty through the no-argument constructor and
 * filled through setters. Getters and setters only store and return values, with no checks.
 */
package com.elsaren.kapture.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SubscriptionViewDS {

	private Date dateModified;
	private Date endDate;
	private String localeid;
	private String name;
	private String subscriptionType;
	private String indexMasterIdentifiers;
	private String documentId;
	private String firstname;
	private String lastname;
	private String login;
	private String catrefkey;
	private String channelrefkey;

	/**
	 * Leaves every field null, for callers that fill the object through setters instead of from a
	 * query.
	 */
	public SubscriptionViewDS() {
	}

	/**
	 * Expects the ResultSet cursor already on a row and does not move it. Each listed column label
	 * must exist in the result or SQLException is thrown, and SQL NULL yields null.
	 */
	public SubscriptionViewDS(ResultSet resultSet) throws SQLException {
		// getTimestamp returns java.sql.Timestamp, a subclass of java.util.Date, so the stored
		// Date keeps the time of day.
		this.dateModified = resultSet.getTimestamp("datemodified");
		this.endDate = resultSet.getTimestamp("enddate");
		this.localeid = resultSet.getString("localeid");
		this.name = resultSet.getString("name");
		this.subscriptionType = resultSet.getString("subscriptiontype");
		// Kept as a single string exactly as the column returns it; nothing here splits or parses
		// it.
		this.indexMasterIdentifiers = resultSet
				.getString("indexmasteridentifiers");
		this.documentId = resultSet.getString("documentid");
		this.firstname = resultSet.getString("firstname");
		this.lastname = resultSet.getString("lastname");
		this.login = resultSet.getString("login");
		this.catrefkey = resultSet.getString("catrefkey");
		this.channelrefkey = resultSet.getString("channelrefkey");
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getCatrefkey() {
		return catrefkey;
	}

	public void setCatrefkey(String catrefkey) {
		this.catrefkey = catrefkey;
	}

	public String getChannelrefkey() {
		return channelrefkey;
	}

	public void setChannelrefkey(String channelrefkey) {
		this.channelrefkey = channelrefkey;
	}

	/**
	 * Returns the stored Date object itself, so mutating the result changes this object's value
	 * too.
	 */
	public Date getDateModified() {
		return dateModified;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getLocaleid() {
		return localeid;
	}

	public void setLocaleid(String localeid) {
		this.localeid = localeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(String subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getIndexMasterIdentifiers() {
		return indexMasterIdentifiers;
	}

	public void setIndexMasterIdentifiers(String indexMasterIdentifiers) {
		this.indexMasterIdentifiers = indexMasterIdentifiers;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
}
