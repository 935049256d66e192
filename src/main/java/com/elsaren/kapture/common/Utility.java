package com.elsaren.kapture.common;

import com.nimbusds.jose.jwk.RSAKey;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Properties;

/**
 * A utility class giving access to the settings in the properties file
 */
public class Utility {
	/**
	 * Loaded on the first getProperty call and never reloaded; read and written only inside the
	 * synchronized getter.
	 */
	private static Properties props;

	/**
	 * Returns the value of a setting, reading the properties file from the classpath on first use
	 * @param name The name of the setting
	 * @return The value, or null if there is no such setting
	 * @throws IOException If there's an issue reading from properties file
	 */
	public static synchronized String getProperty(String name) throws IOException {
		// props is set only after a full load, so a missing or unreadable file throws again on the
		// next call instead of leaving half-read settings.
		if (props == null) {
			try (InputStream in = Utility.class.getClassLoader().getResourceAsStream(Constants.PROP_FILE_NAME)) {
				if (in == null) {
					throw new IOException(Constants.PROP_FILE_NAME + " is not on the classpath");
				}
				Properties p = new Properties();
				p.load(in);
				props = p;
			}
		}
		return props.getProperty(name);
	}

	/**
	 * Returns the public half of the rsa key used for json web tokens
	 * @return The public RSA key
	 * @throws IOException If there's an issue reading from properties file
	 * @throws ParseException Unable to parse the key
	 */
	public static RSAKey getPublicKey() throws IOException, ParseException {
		// toPublicJWK drops the private parts, so only the public half leaves this method.
		return RSAKey.parse(getProperty("jwt.rsa.jwk")).toPublicJWK();
	}
}
