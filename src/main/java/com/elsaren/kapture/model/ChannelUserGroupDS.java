package com.elsaren.kapture.model;

/**
 * Adds user-group fields on top of ChannelDS. Nothing here reads from a ResultSet, so both fields
 * stay null until set.
 */
public class ChannelUserGroupDS extends ChannelDS {

	/**
	 * Protected so that subclasses can assign these directly, bypassing the setters.
	 */
	protected String usergroupRefKey;
	protected String usergroup;

	public ChannelUserGroupDS() {
		super();
	}

	/**
	 * @return the usergroupRefKey
	 */
	public String getUsergroupRefKey() {
		return usergroupRefKey;
	}

	/**
	 * @param usergroupRefKey
	 *            the usergroupRefKey to set
	 */
	public void setUsergroupRefKey(String usergroupRefKey) {
		this.usergroupRefKey = usergroupRefKey;
	}

	/**
	 * @return the usergroup
	 */
	public String getUsergroup() {
		return usergroup;
	}

	/**
	 * @param usergroup
	 *            the usergroup to set
	 */
	public void setUsergroup(String usergroup) {
		this.usergroup = usergroup;
	}

}
