/*
 * Carries the batch offset, batch size and locale of a most-recently-published documents request
 * through plain getters and setters.
 */
package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: Request for documents with 'Most Recently Published' filter applied
 *
 */
public class RecentlyPublishedRequestDS extends BaseDS {
	
	/**
	 * Offset and size stay raw strings that nothing here parses or range-checks, and each field is
	 * null until its setter runs.
	 */
	private String batchOffset;
	private String batchSize;
	private String locale;
	
	
	
	public String getBatchOffset() {
		return batchOffset;
	}
	
	public void setBatchOffset(String batchOffset) {
		this.batchOffset = batchOffset;
	}
	
	
	public String getBatchSize() {
		return batchSize;
	}
	
	
	
	public void setBatchSize(String batchSize) {
		this.batchSize = batchSize;
	}
	
	public String getLocale() {
		return locale;
	}
	
	public void setLocale(String locale){
		this.locale = locale;
	}

}
