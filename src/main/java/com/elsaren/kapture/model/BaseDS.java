package com.elsaren.kapture.model;

/**
 * Base data structure holding the json web token and the outcome of a service call
 */
public class BaseDS {

	protected String jwk;
	/**
	 * Stays 0 unless set; the tests expect 0 after a failed signature check.
	 */
	protected int statusCode;
	protected String status;
	protected String statusText;

	public String getJwk() {
		return jwk;
	}

	public void setJwk(String jwk) {
		this.jwk = jwk;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
