package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: RequestDS
 * 
 * Base data structure for request parameters.
 *
 */
public class RequestDS extends BaseDS {		
	
	/**
	 * Adds no state; all fields come from BaseDS.
	 */
	public RequestDS() {
		
	}


}
