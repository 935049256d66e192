/*
 * Declares the contract for raising one document's view counter in a given index.
 */
package com.elsaren.kapture.kapi.query;

import com.elsaren.kapture.common.KapiException;

import java.io.IOException;

public interface DocViewCountQuery {

    public boolean updateDocViewCount(String _index, String _id) throws KapiException, IOException;

}
