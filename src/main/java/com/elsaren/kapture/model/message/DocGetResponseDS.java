package com.elsaren.kapture.model.message;

/**
 * 
 * Kapture Service: DocGetResponseDS
 * 
 * The data struture containing the output parameters for this data source. The parameters should align with the 
 * output parameter schema definition for this service.	 
 *
 */
public class DocGetResponseDS extends ResponsePayloadDS {

	// only override what we need to extend, all the rest is from parent class

	// entity specific
	private long views;
	
	/**
	 * Starts in the success state set by ResponsePayloadDS: status code 1, status Success, empty
	 * status text.
	 */
	public DocGetResponseDS(String jwk){
		super(jwk);
	}

	// entity specific
	public long getViews() {
		return views;
	}

	public void setViews(long views) {
		this.views = views;
	}
}
