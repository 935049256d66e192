package com.elsaren.kapture.common;

/**
 * A custom embedded service exception
 */
public class KapiException extends Exception {

	/**
	 * Takes a message only. There is no constructor that keeps a cause.
	 */
	public KapiException(String msg) {
		super(msg);
	}
}
