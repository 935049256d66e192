package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: ResponsePayloadDS
 * 
 * The data struture containing the output parameters for this data source. However, this object does not align with
 * the output parameter schema definition for all services. It also allows a value of an object type 
 * (instead of JsonObject).  	 
 *
 */
public class ResponsePayloadDS extends BaseDS {

	// entity specific
	private Object payload;
	
	public ResponsePayloadDS(){
		
	}
	
	/**
	 * Same success defaults as ResponseDS and Response2DS: code 1, status Success, empty text.
	 */
	public ResponsePayloadDS(String jwk){
		this.jwk=jwk;
		this.statusCode=1;
		this.status="Success"; // put in prop file ?
		this.setStatusText(""); // put in prop file ?
	}

	// entity specific
	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
