package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

import java.util.List;

/**
 * 
 * Kapture Service: ResponseDS
 * 
 * The data struture containing the output parameters for this data source. The parameters should align with the 
 * output parameter schema definition for this service.	 
 *
 */
public class ResponseDS extends BaseDS {

	// entity specific
	private List<Object> list;
	
	/**
	 * Leaves jwk and status fields untouched; only the jwk constructor sets the success values.
	 */
	public ResponseDS(){
		
	}
	
	public ResponseDS(String jwk){
		this.jwk=jwk;
		this.statusCode=1;
		this.status="Success"; // put in prop file ?
		this.setStatusText(""); // put in prop file ?
	}

	// entity specific
	public List<Object> getPayload() {
		return list;
	}

	public void setPayload(List<Object> list) {
		this.list = list;
	}
}
