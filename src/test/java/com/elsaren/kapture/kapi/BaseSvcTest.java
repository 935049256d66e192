/*
 * Tests BaseSvc: a token from getSignedJWT goes through verifySignedClaim, which writes its
 * outcome into the given ResponseDS. The tests also cover an expired token, a token signed with
 * another RSA key, and the small timestamp, number, JSON and id helpers.
 */
package com.elsaren.kapture.kapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elsaren.kapture.model.LoginDS;
import com.elsaren.kapture.model.message.ResponseDS;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class BaseSvcTest {
	private final BaseSvc svc = new BaseSvc();

	private LoginDS login() {
		LoginDS login = new LoginDS();
		login.setUsername("testuser");
		login.setEmail("testuser@mail.example");
		return login;
	}

	@Test
	void signedJwtVerifiesAndCarriesTheLogin() throws Exception {
		ResponseDS ds = new ResponseDS("jwk");
		// A false second argument gives a token that is still valid; true gives one already
		// expired, as the next test shows. The returned array holds the claims set at index 1.
		Object[] rc = svc.verifySignedClaim(svc.getSignedJWT(login(), false), ds);
		assertEquals("Success", ds.getStatus());
		// On success statusText is the empty string, not null.
		assertEquals("", ds.getStatusText());
		LoginDS back = svc.getLogin((JWTClaimsSet) rc[1]);
		assertEquals("testuser", back.getUsername());
		assertEquals("testuser@mail.example", back.getEmail());
		// A field left unset on the way in comes back as null.
		assertNull(back.getFirstname());
	}

	@Test
	void expiredOrForeignJwtFails() throws Exception {
		ResponseDS expired = new ResponseDS("jwk");
		svc.verifySignedClaim(svc.getSignedJWT(login(), true), expired);
		assertEquals("Failure", expired.getStatus());
		assertEquals("JWT has expired", expired.getStatusText());

		// This subclass signs with a fresh 2048-bit key that svc does not hold. svc must reject
		// the signature, while statusCode stays 0, so a failure shows only in status and
		// statusText.
		BaseSvc foreign = new BaseSvc() {
			@Override
			protected RSAKey getRSAKey() {
				try {
					return new RSAKeyGenerator(2048).generate();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		ResponseDS forged = new ResponseDS("jwk");
		svc.verifySignedClaim(foreign.getSignedJWT(login(), false), forged);
		assertEquals("Failure", forged.getStatus());
		assertEquals("RSA signature is not valid", forged.getStatusText());
		assertEquals(0, forged.getStatusCode());
	}

	@Test
	void valueHelpers() {
		// Timestamp(1500) is 1.5 seconds after the epoch, written in UTC with milliseconds and Z.
		assertEquals("1970-01-01T00:00:01.500Z", svc.createTs(new java.sql.Timestamp(1500)));
		assertTrue(svc.isValidTs(svc.createTs()));
		assertFalse(svc.isValidTs("11/12/2026 08:00"));
		// A sign followed by digits passes, a letter among the digits fails, and null gives false
		// rather than throwing.
		assertTrue(svc.isValidNumber("-42"));
		assertFalse(svc.isValidNumber("4x2"));
		assertFalse(svc.isValidNumber(null));

		// removeFailuresObj drops only _shards.failures and leaves total and result as they were.
		JSONObject cleaned = new JSONObject(svc.removeFailuresObj(
				"{\"result\":\"updated\",\"_shards\":{\"total\":1,\"failures\":[{\"reason\":\"x\"}]}}"));
		assertFalse(cleaned.getJSONObject("_shards").has("failures"));
		assertEquals(1, cleaned.getJSONObject("_shards").getInt("total"));
		assertEquals("updated", cleaned.getString("result"));
		assertFalse(svc.createRecordId().equals(svc.createRecordId()));
	}
}
