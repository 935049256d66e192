/*
 * Declares the builder of user-group match clauses for search queries.
 */
package com.elsaren.kapture.kapi.query;

import com.elsaren.kapture.model.AuthorizationDS;

import java.io.IOException;

public interface ESQuery {
    String createMatchUserGroup(AuthorizationDS auth) throws IOException;

}
