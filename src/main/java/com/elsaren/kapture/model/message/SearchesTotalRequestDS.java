package com.elsaren.kapture.model.message;

import com.elsaren.kapture.model.BaseDS;

/**
 * 
 * Kapture Service: Request for searches total data source
 *
 */
public class SearchesTotalRequestDS extends BaseDS {

}
