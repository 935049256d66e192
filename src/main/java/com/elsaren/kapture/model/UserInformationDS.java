/*
 * Maps one user row to Java fields: the constructor reads thirty-two columns by label from the
 * current ResultSet row, and each property then has a getter and setter that store and return
 * values unchecked. Most columns are kept as Strings, including flags, points and token
 * expiration, so any parsing happens in callers. Dates are read with getDate and banuser with
 * getInt, which shapes how NULL and time values arrive.
 */
package com.elsaren.kapture.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class UserInformationDS {

	private String active;
	private String alias;
	/**
	 * Filled through getDate, which JDBC defines as a date-only java.sql.Date, unlike the
	 * getTimestamp values in SubscriptionViewDS.
	 */
	private Date banuntildate;
	/**
	 * A primitive int, so it has no null state of its own.
	 */
	private int banUser;
	private Date dateAdded;
	private Date dateModified;
	private String defaultSubSiteId;
	private String email;
	private String firstname;
	/**
	 * The only field the ResultSet constructor does not fill; it stays null until
	 * setIsDefaultAdministrator is called.
	 */
	private String isDefaultAdministrator;
	private String lastname;
	private String localeid;
	private String login;
	private String lookupcodeid;
	private String ownersiteid;
	private String password;
	private String passwordhint;
	private String recordid;
	private String receivePerform;
	private String receiveAssigned;
	private String reputationPoints;
	private String showEmail;
	private String showName;
	private String subscribeOnTopicCreation;
	private String subscribeOnTopicReply;
	private String adminUser;
	private String userLevel;
	private String userImage;
	private String subscriptionSchedule;
	private String reportingUserGroupId;
	private String urlToken;
	/**
	 * Stored as the column's text rather than as a Date, so this class does no time comparison on
	 * it.
	 */
	private String urlTokenExpiration;
	private String lastChangedPassword;

	/**
	 * Needs the cursor already on a row and leaves it there. Every one of the thirty-two labels
	 * must be in the result set or SQLException is thrown. Because columns are read by label, the
	 * query's column order does not matter.
	 */
	public UserInformationDS(ResultSet resultSet) throws SQLException {
		this.active = resultSet.getString("active");
		this.adminUser = resultSet.getString("adminuser");
		this.alias = resultSet.getString("alias");
		// These three date columns come back as date-only values, so any time-of-day part is not
		// meant to survive into the field.
		this.banuntildate = resultSet.getDate("banuntildate");
		this.dateAdded = resultSet.getDate("dateadded");
		this.dateModified = resultSet.getDate("datemodified");
		this.defaultSubSiteId = resultSet.getString("defaultsubsiteid");
		// getInt returns 0 for SQL NULL, so a NULL banuser column and a stored 0 both give banUser
		// 0.
		this.banUser = resultSet.getInt("banuser");
		this.email = resultSet.getString("email");
		this.firstname = resultSet.getString("firstname");
		this.lastname = resultSet.getString("lastname");
		this.localeid = resultSet.getString("localeid");
		this.login = resultSet.getString("login");
		this.lookupcodeid = resultSet.getString("lookupcodeid");
		this.ownersiteid = resultSet.getString("ownersiteid");
		// Copied exactly as the column returns it; no transformation is applied here.
		this.password = resultSet.getString("password");
		this.passwordhint = resultSet.getString("passwordhint");
		this.recordid = resultSet.getString("recordid");
		this.receivePerform = resultSet.getString("receiveperform");
		this.receiveAssigned = resultSet.getString("receiveassigned");
		// Read as a String, so arithmetic on it requires the caller to parse it first; a NULL
		// column gives null.
		this.reputationPoints = resultSet.getString("reputationpoints");
		this.showEmail = resultSet.getString("showemail");
		this.showName = resultSet.getString("showname");
		// Column labels are all lower case while the field names are camel case; it is the label
		// string, not the field name, that must match the query.
		this.subscribeOnTopicCreation = resultSet
				.getString("subscribeontopiccreation");
		this.subscribeOnTopicReply = resultSet
				.getString("subscribeontopicreply");
		this.userLevel = resultSet.getString("userlevel");
		this.userImage = resultSet.getString("userimage");
		this.subscriptionSchedule = resultSet.getString("subscriptionschedule");
		this.reportingUserGroupId = resultSet.getString("reportingusergroupid");
		// The urltoken, urltokenexpiration and lastchangedpassword columns are all taken as text,
		// so their format is whatever the database returns as a string.
		this.urlToken = resultSet.getString("urltoken");
		this.urlTokenExpiration = resultSet.getString("urltokenexpiration");
		this.lastChangedPassword = resultSet.getString("lastchangedpassword");
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so a caller that mutates it
	 * changes this object.
	 */
	public Date getBanuntildate() {
		return banuntildate;
	}

	public void setBanuntildate(Date banuntildate) {
		this.banuntildate = banuntildate;
	}

	public int getBanUser() {
		return banUser;
	}

	public void setBanUser(int banUser) {
		this.banUser = banUser;
	}

	public Date getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Date dateAdded) {
		this.dateAdded = dateAdded;
	}

	public Date getDateModified() {
		return dateModified;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public String getDefaultSubSiteId() {
		return defaultSubSiteId;
	}

	public void setDefaultSubSiteId(String defaultSubSiteId) {
		this.defaultSubSiteId = defaultSubSiteId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * Returns null for any object built from a ResultSet unless the setter has been called
	 * afterwards.
	 */
	public String getIsDefaultAdministrator() {
		return isDefaultAdministrator;
	}

	/**
	 * The only path that sets this value, since the constructor never reads it.
	 */
	public void setIsDefaultAdministrator(String isDefaultAdministrator) {
		this.isDefaultAdministrator = isDefaultAdministrator;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getLocaleid() {
		return localeid;
	}

	public void setLocaleid(String localeid) {
		this.localeid = localeid;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLookupcodeid() {
		return lookupcodeid;
	}

	public void setLookupcodeid(String lookupcodeid) {
		this.lookupcodeid = lookupcodeid;
	}

	public String getOwnersiteid() {
		return ownersiteid;
	}

	public void setOwnersiteid(String ownersiteid) {
		this.ownersiteid = ownersiteid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordhint() {
		return passwordhint;
	}

	public void setPasswordhint(String passwordhint) {
		this.passwordhint = passwordhint;
	}

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public String getReceivePerform() {
		return receivePerform;
	}

	public void setReceivePerform(String receivePerform) {
		this.receivePerform = receivePerform;
	}

	public String getReceiveAssigned() {
		return receiveAssigned;
	}

	public void setReceiveAssigned(String receiveAssigned) {
		this.receiveAssigned = receiveAssigned;
	}

	public String getReputationPoints() {
		return reputationPoints;
	}

	public void setReputationPoints(String reputationPoints) {
		this.reputationPoints = reputationPoints;
	}

	public String getShowEmail() {
		return showEmail;
	}

	public void setShowEmail(String showEmail) {
		this.showEmail = showEmail;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getSubscribeOnTopicCreation() {
		return subscribeOnTopicCreation;
	}

	public void setSubscribeOnTopicCreation(String subscribeOnTopicCreation) {
		this.subscribeOnTopicCreation = subscribeOnTopicCreation;
	}

	public String getSubscribeOnTopicReply() {
		return subscribeOnTopicReply;
	}

	public void setSubscribeOnTopicReply(String subscribeOnTopicReply) {
		this.subscribeOnTopicReply = subscribeOnTopicReply;
	}

	public String getAdminUser() {
		return adminUser;
	}

	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getSubscriptionSchedule() {
		return subscriptionSchedule;
	}

	public void setSubscriptionSchedule(String subscriptionSchedule) {
		this.subscriptionSchedule = subscriptionSchedule;
	}

	public String getReportingUserGroupId() {
		return reportingUserGroupId;
	}

	public void setReportingUserGroupId(String reportingUserGroupId) {
		this.reportingUserGroupId = reportingUserGroupId;
	}

	public String getUrlToken() {
		return urlToken;
	}

	public void setUrlToken(String urlToken) {
		this.urlToken = urlToken;
	}

	/**
	 * Returns the raw text; any expiry check has to parse it.
	 */
	public String getUrlTokenExpiration() {
		return urlTokenExpiration;
	}

	public void setUrlTokenExpiration(String urlTokenExpiration) {
		this.urlTokenExpiration = urlTokenExpiration;
	}

	public String getLastChangedPassword() {
		return lastChangedPassword;
	}

	/**
	 * Accepts any String, including null. Nothing ties it to the password field or updates it when
	 * setPassword runs.
	 */
	public void setLastChangedPassword(String lastChangedPassword) {
		this.lastChangedPassword = lastChangedPassword;
	}
}
