/*
 * Checks createMatchUserGroup, which turns a comma-separated group list into comma-joined match
 * clauses on usergroup.refkey. public is always placed first and only once.
 */
package com.elsaren.kapture.kapi.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elsaren.kapture.model.AuthorizationDS;

import org.junit.jupiter.api.Test;

class ESQueryImplTest {
	private static final String PUBLIC = "{ \"match\": { \"usergroup.refkey\":  \"public\" }}";

	@Test
	void publicGroupFirstAndNotRepeated() throws Exception {
		AuthorizationDS auth = new AuthorizationDS();
		// The names around each comma are trimmed, and the public in the middle is dropped so that
		// it isn't repeated.
		auth.setGroups("editors, public, admins");
		assertEquals(PUBLIC + ",{ \"match\": { \"usergroup.refkey\":  \"editors\" }}"
				+ ",{ \"match\": { \"usergroup.refkey\":  \"admins\" }}", new ESQueryImpl().createMatchUserGroup(auth));

		// When no groups are set, only the public clause is given.
		assertEquals(PUBLIC, new ESQueryImpl().createMatchUserGroup(new AuthorizationDS()));
	}
}
