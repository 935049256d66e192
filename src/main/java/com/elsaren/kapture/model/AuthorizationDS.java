package com.elsaren.kapture.model;

/**
 * The groups, roles and views a user belongs to, each a comma separated list
 */
public class AuthorizationDS {

	/**
	 * Null until set; the tests split these on ", ", as in "public, editors".
	 */
	private String groups;
	private String roles;
	private String views;

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
