package com.elsaren.kapture.model.message;

/**
 * 
 * Kapture Service: DocGetRequestDS
 * 
 * The data struture containing the input parameters for this data source. The parameters should align with the 
 * input parameter schema definition for this service.
 *
 */
public class DocGetRequestDS extends ResponseDS {
	
	/**
	 * All three fields stay null until set; no constructor fills them.
	 */
	private String docid; //The unique id of the document to be retrieved
	private String locale; //The user's locale of choosing
	/**
	 * Stored exactly as received; this class neither parses nor checks the filter.
	 */
	private String securityFilter;
	
	
	public String getDocid() {
		return docid;
	}
	
	public void setDocid(String docid) {
		this.docid = docid;
	}
	
	
	public String getLocale() {
		return locale;
	}
	
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	public String getSecurityFilter() {
		return securityFilter;
	}
	
	public void setSecurityFilter(String securityFilter) {
		this.securityFilter = securityFilter;
	}

}
