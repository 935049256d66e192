package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: Request for doctype categories data source
 * 
 * The data struture containing the input parameters for this data source. The parameters should align with the 
 * input parameter schema definition for this service.
 *
 */
public class DoctypeCategoriesRequestDS extends BaseDS {

	/**
	 * Extends BaseDS directly, so unlike the ResponseDS-based requests it carries no list payload.
	 */
	private String locale;
	private String doctype;
	/**
	 * Null until set and stored unchecked.
	 */
	private String parentId;
	
	
	public String getLocale() {
		return locale;
	}
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	public String getDoctype() {
		return doctype;
	}
	
	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}
	
	public String getParentId() {
		return this.parentId;
	}
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
