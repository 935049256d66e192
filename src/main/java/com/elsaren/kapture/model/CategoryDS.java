/*
 * Holds one category row, copying four string columns from the current ResultSet row in its
 * constructor; setters overwrite them afterwards.
 */
package com.elsaren.kapture.model;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CategoryDS {

	private String refkey;
	private String objectId;
	private String tagid;
	private String name;

	/**
	 * The caller must position the cursor first; a missing column label throws SQLException, and
	 * SQL NULL becomes null.
	 */
	public CategoryDS(ResultSet resultSet) throws SQLException {
		this.refkey = resultSet.getString("refkey");
		this.objectId = resultSet.getString("objectid");
		this.name = resultSet.getString("name");
		this.tagid = resultSet.getString("tagid");
	}

	public String getRefkey() {
		return refkey;
	}

	public void setRefkey(String refkey) {
		this.refkey = refkey;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
