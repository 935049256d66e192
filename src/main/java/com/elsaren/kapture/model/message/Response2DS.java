package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

import java.util.List;
import java.util.Map;

/**
 * 
 * Kapture Service: Response2DS
 * 
 * The data struture containing the output parameters for this data source. The parameters should align with the 
 * output parameter schema definition for this service.	 
 *
 */
public class Response2DS extends BaseDS {

	// entity specific
	private Map<String, List<Object>> map;
	
	public Response2DS(){
		
	}
	
	/**
	 * Marks the response successful up front: status code 1, status Success, empty status text.
	 */
	public Response2DS(String jwk){
		this.jwk=jwk;
		this.statusCode=1;
		this.status="Success"; // put in prop file ?
		this.setStatusText(""); // put in prop file ?
	}

	// entity specific
	public Map<String, List<Object>> getPayload() {
		return map;
	}

	public void setPayload(Map<String, List<Object>> map) {
		this.map = map;
	}
}
