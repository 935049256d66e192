package com.elsaren.kapture.kapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.elsaren.kapture.common.Utility;
import com.elsaren.kapture.model.BaseDS;
import com.elsaren.kapture.model.LoginDS;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * A service for use by other services containing common code to remove the need the code
 * repetition.  You may add any code that you believe will be useful to services inheriting
 * from this class.  Doing so is also very helpful for simplifying code maintenance.  Note that
 * any code change involving parameters or the return value necessitates the change to by
 * reflected in ALL methods making use of that code.  However, if a shared method is isolated
 * within this class, that's where the changes will occur
 */

public class BaseSvc {
	private static Logger logger = LogManager.getLogger(BaseSvc.class);

	/**
	 * Creates a signed jwt with no additional subject specified.
	 *
	 * @param login Object will all user credentials
	 * @param useExpiredDate Whether or not to generate a non-expired or immediately-expired jwt
	 * @return The jwt
	 * @throws IOException Connection issue
	 * @throws ParseException Unable to create the RSA key
	 * @throws JOSEException Unable to create the signed JWT
	 */
	protected String getSignedJWT(LoginDS login, boolean useExpiredDate) throws IOException, ParseException, JOSEException {
		// The subject defaults to "kapi".
		return getSignedJWT(login, useExpiredDate, "kapi");
	}

	/**
	 * Creates a signed jwt
	 *
	 * @param login Object will all user credentials
	 * @param useExpiredDate Whether or not to generate a non-expired or immediately-expired jwt
	 * @param subject Name of who or what is creating
	 * @return The jwt
	 * @throws IOException Connection issue
	 * @throws ParseException Unable to create the RSA key
	 * @throws JOSEException Unable to create the signed JWT
	 */
	protected String getSignedJWT(LoginDS login, boolean useExpiredDate, String subject) throws IOException, ParseException, JOSEException {
		// The property is read even for an expired token but parsed only in the else branch. A
		// non-numeric value fails with NumberFormatException only when a live token is requested.
		String expDurStr = Utility.getProperty("jwt.claim.expirationDuration");
		long expDuration = 0;
		Date now = null;
		Date expDate = null;
		// If creating an expired date, use a manufactured date.  Otherwise, calc date based on configured value
		if (useExpiredDate) {
			// 1000000000000 ms is about 31.7 years (10^9 s / 86400 ≈ 11574 days), so the expiry
			// lands decades in the past.
			expDate = new Date(System.currentTimeMillis() - 1000000000000L); // This should always be expired
		} else {
			now = new Date();
			// The duration is in milliseconds because it is added to getTime(). For example,
			// 3600000 gives one hour.
			expDuration = Long.valueOf(expDurStr);
			expDate = new Date(now.getTime() + expDuration);
		}

		return getSignedJWT(login, expDate, subject);
	}

	/**
	 * Creates a signed jwt with the supplied expiration date
	 * @param login The user information
	 * @param expDate The expiration date that will embedded in the signed jwt
	 * @param subject An identifier of who/what creates this jwt
	 * @return The jwt
	 * @throws IOException Connection issue
	 * @throws ParseException Unable to create the RSA key
	 * @throws JOSEException Unable to create the signed jwt
	 */
	protected String getSignedJWT(LoginDS login, Date expDate, String subject) throws IOException, ParseException, JOSEException {
		// The private key is read from jwt.rsa.jwk and parsed on every call. Its key id goes into
		// the header.
		RSAKey rsaJWK = getRSAKey();
		JWSSigner signer = new RSASSASigner(rsaJWK);

		JWTClaimsSet claimsSet = new JWTClaimsSet.Builder()
				.subject(subject)
				.issuer(Utility.getProperty("jwt.claim.issuer"))
				.expirationTime(expDate)
				.claim("kapturePayload", login.toString())
				.build();

		// Create RSA-signed JWT
		SignedJWT signedJWT = new SignedJWT(
				new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(rsaJWK.getKeyID()).build(),
				claimsSet);

		// Compute the RSA signature
		signedJWT.sign(signer);
		return signedJWT.serialize();
	}

	/**
	 * Retrieve the private rsa key used for json web tokens
	 * @return RSA key
	 * @throws IOException Connection issue
	 * @throws ParseException Unable to parse the key
	 */
	protected RSAKey getRSAKey() throws IOException, ParseException {
		String key = Utility.getProperty("jwt.rsa.jwk");
		return RSAKey.parse(key);
	}

	/**
	 * Determine whether or not the claim has expired
	 * @param claim The jwt claim object
	 * @return True if it has expired, false otherwise
	 */
	protected boolean expired(JWTClaimsSet claim) {
		// With no exp claim, getExpirationTime returns null and before throws a
		// NullPointerException instead of returning expired.
		boolean hasExpired = true;
		Date now = new Date();
		// before is strict, so a token at exactly its expiry instant counts as expired.
		if (now.before(claim.getExpirationTime())) {
			logger.info("Expiration has been verified");
			hasExpired = false;
		} else {
			logger.info("Claim has expired");
		}
		return hasExpired;
	}

	/**
	 * Determine whether or not the signature is valid
	 * @param signedJWT The SignedJWT object from which the signature is to be compared
	 * @param claim The json web token claim
	 * @return True if the signature does NOT match, false otherwise.  The boolean values are a tad confusing which is why
	 * a comment has been added
	 * @throws IOException Connection issue
	 * @throws ParseException Unable to parse key
	 * @throws JOSEException Unable to verify the jwt
	 */
	protected boolean badSignature(SignedJWT signedJWT, JWTClaimsSet claim) throws IOException, ParseException, JOSEException {
		// Inverted sense: true means verification against Utility.getPublicKey failed.
		boolean isValid = true;
		RSAKey rsaPublicJWK = Utility.getPublicKey();
		JWSVerifier verifier = new RSASSAVerifier(rsaPublicJWK);
		if (signedJWT.verify(verifier)) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Retrieve the user information from the payload of the supplied jwt claim
	 * @param claim Expecting to find the payload within, otherwise null is returned
	 * @return Populated user object
	 * @throws IOException The payload cannot be parsed
	 */
	protected LoginDS getLogin(JWTClaimsSet claim) throws IOException {
		LoginDS login = null;
		// The cast throws ClassCastException if the claim is present but not a string. A missing
		// claim gives null.
		String payload = (String) claim.getClaim("kapturePayload");
		if (payload != null) { // Avoiding NPE
			ObjectMapper mapper = new ObjectMapper();
			login = mapper.readValue(payload, LoginDS.class);
		}
		return login;
	}

	/**
	 * Parses the jwk to get the claim, then verifies the signature and expiration. If either fail, then the ds parameter is updated
	 * @param jwk The json web token
	 * @param ds The return object that will set with an error message if indicated
	 * @return A two element object array having the SignedJWT object in first position and the JWTClaimSet as the second
	 * @throws ParseException Failed to parse the JWK
	 * @throws IOException Failed to read the public key
	 * @throws JOSEException Failed to verify the signature
	 */
	protected Object[] verifySignedClaim(String jwk, BaseDS ds) throws  ParseException, IOException, JOSEException {
		// Failures are written into ds, but the array is returned either way, so callers must
		// check ds before trusting the claim. The signature is checked before expiry, so a forged
		// and expired token reports the signature.
		SignedJWT signedJWT = SignedJWT.parse(jwk);
		JWTClaimsSet claim = signedJWT.getJWTClaimsSet();
		Object[] rc = new Object[2];
		rc[0] = signedJWT;
		rc[1] = claim;
		if (badSignature(signedJWT, claim)) {
			String em = "RSA signature is not valid";
			ds.setStatusText(em);
			ds.setStatusCode(0);
			ds.setStatus("Failure");
			logger.info(em);
		} else if (expired(claim)) {
			String em = "JWT has expired";
			ds.setStatusText(em);
			ds.setStatusCode(0);
			ds.setStatus("Failure");
			logger.info(em);
		}
		return rc;
	}

	/**
	 * Returns a String value for the supplied exception holding the exception's stack trace
	 *
	 * @param e The exception for which a stack trace will be returned
	 * @return The newly minted String
	 */
	protected String getStackTrace(Exception e) {
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		return errors.toString();
	}

	/**
	 * Creates a record index compatible id
	 *
	 * @return The id
	 */
	protected String createRecordId() {
		return createGuid();
	}

	/**
	 * Creates a guid
	 *
	 * @return The guid
	 */
	protected String createGuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Removes the "failures" entry from the "_shards" object of the supplied json
	 *
	 * @param jsonStr The json String
	 * @return The json without the failures entry
	 */
	protected String removeFailuresObj(String jsonStr) {
		JSONObject json = new JSONObject(jsonStr);
		// getJSONObject throws JSONException when "_shards" is absent or not an object.
		JSONObject shards = json.getJSONObject("_shards");
		if (shards != null) {
			shards.remove("failures");
		}

		return json.toString();
	}
	/**
	 * Returns a generic 'Date' value for the supplied SimpleDateFormat type String
	 *
	 * @param value The SimpleDateFormat type String
	 * @return The newly minted Date
	 * @throws ParseException Unable to create a valid Date object from the supplied String
	 */
	protected Date createTs(String value) throws ParseException {
		// The 'Z' is matched as a literal, and the text is read in the JVM default time zone and
		// locale, not UTC. Trailing text after a matching prefix is ignored.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(value);
	}

	/**
	 * Returns a Timestamp value for the supplied SimpleDateFormat type String
	 *
	 * @param value The SimpleDateFormat type String
	 * @return The newly minted Timestamp
	 * @throws ParseException Unable to create a valid Timestamp object from the supplied String
	 */
	protected Timestamp createSqlTimestamp(String value) throws ParseException {
		Date dt = createTs(value);
		return new Timestamp(dt.getTime());
	}

	/**
	 * Returns a SimpleDateFormat String from the supplied Timestamp
	 *
	 * @param ts The Timestamp from which to create a String
	 * @return The newly minted String
	 */
	protected String createTs(Timestamp ts) {
		// SimpleDateFormat is not thread-safe, so a new one is built per call. Locale.US keeps the
		// digits ASCII.
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US );
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(ts);
	}

	/**
	 * Returns the current time as a SimpleDateFormat type String
	 *
	 * @return The current time in UTC
	 */
	protected String createTs() {
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		return createTs(ts);
	}

	/**
	 * Returns integer info indicating whether or not the supplied value is a integer, and if so, the numeric value
	 *
	 * @param value The value to be evaluated
	 * @return A two number array whose first element will be a 0 (zero) or 1 (one), with the latter indicating
	 * 'true'.  If evaluating true, the second element will hold the actual numeric value
	 */
	protected int[] isInteger(String value) {
		// -10 stays in rc[1] when parsing fails, so read it only when rc[0] is 1. For example,
		// "42" gives {1, 42}; "4.2", null and "2147483648" give {0, -10}.
		int num = -10;
		int rc[] = {1, num};
		try {
			num = Integer.valueOf(value);
			rc[1] = num;
		} catch(NumberFormatException e) {
			rc[0] = 0;
		}

		return rc;
	}

	/**
	 * Determine the validity of the supplied date / time String
	 *
	 * @param value The String to be evaluated
	 * @return True if it evaluates as valid, false otherwise
	 */
	protected boolean isValidTs(String value) {
		boolean rc = true;
		try {
			// Any exception counts as invalid, including the NullPointerException from a null
			// value.
			createSqlTimestamp(value);
		} catch(Exception e) {
			rc = false;
		}
		return rc;
	}

	/**
	 * Determine the validity of the supplied as the String representation of an integer value
	 *
	 * @param value The value to be evaluated
	 * @return True if it evaluates as valid, false otherwise
	 */
	protected boolean isValidNumber(String value) {
		int[] rc = isInteger(value);
		if (rc[0] == 1) {
			return true;
		} else {
			return false;
		}
	}
}
