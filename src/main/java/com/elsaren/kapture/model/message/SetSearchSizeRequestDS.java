package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: Set search size for external search data source
 * 
 * The data struture containing the input parameters for this data source. The parameters should align with the 
 * input parameter schema definition for this service.
 *
 */
public class SetSearchSizeRequestDS extends BaseDS {
	
	/**
	 * Protected so subclasses can set it directly; kept as an unparsed string.
	 */
	protected String searchSize;
	
	public String getSearchSize() {
		return searchSize;
	}
	
	public void setSearchSize(String searchSize){
		this.searchSize = searchSize;
	}

}
