package com.elsaren.kapture.sha;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Creates the {SSHA512} form of a password for the directory's userPassword attribute
 */
public class SHA512 {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Returns the SHA-512 digest of the password followed by a random salt
	 * @param password The clear text password
	 * @return {SSHA512} followed by the Base64 of the digest of password and salt, then the salt
	 * @throws NoSuchAlgorithmException SHA-512 is not available
	 */
	public String generate(String password) throws NoSuchAlgorithmException {
		// A new salt on every call, so two calls on one password give different strings.
		byte[] salt = new byte[16];
		random.nextBytes(salt);
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.update(password.getBytes(StandardCharsets.UTF_8));
		// digest(salt) hashes the password bytes followed by the salt.
		byte[] digest = md.digest(salt);
		// Hash then salt: 64 + 16 = 80 bytes, which Base64 turns into 108 characters.
		byte[] value = new byte[digest.length + salt.length];
		System.arraycopy(digest, 0, value, 0, digest.length);
		System.arraycopy(salt, 0, value, digest.length, salt.length);
		return "{SSHA512}" + Base64.getEncoder().encodeToString(value);
	}
}
