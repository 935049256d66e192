package com.elsaren.kapture.model.message;

/**
 * 
 * Kapture Service: Request for searches per date data source
 * 
 * The data struture containing the input parameters for this data source. The parameters should align with the 
 * input parameter schema definition for this service.
 *
 */
public class SearchesByDateRequestDS extends SearchesTotalRequestDS {
	
}
