package com.elsaren.kapture.sha;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Creates the {SHA512} form of a password for the directory's userPassword attribute
 */
public class SHA512 {

	/**
	 * Returns the unsalted SHA-512 digest of the password
	 * @param password The clear text password
	 * @return {SHA512} followed by the Base64 of the digest
	 * @throws NoSuchAlgorithmException SHA-512 is not available
	 */
	public String generate(String password) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("SHA-512").digest(password.getBytes(StandardCharsets.UTF_8));
		return "{SHA512}" + Base64.getEncoder().encodeToString(digest);
	}
}
