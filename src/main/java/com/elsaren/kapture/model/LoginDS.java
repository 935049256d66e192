/*
 * Holds a user's name and email as a plain bean, and its toString turns it into JSON with Jackson.
 * Jackson finds the four properties through the public getter and setter pairs, so a field added
 * later appears in that JSON only once it has a public getter.
 */
package com.elsaren.kapture.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The user's credentials, carried as json in the payload of a json web token
 */
public class LoginDS {

	private String username;
	private String firstname;
	private String lastname;
	private String email;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return This object as json
	 */
	@Override
	public String toString() {
		try {
			// A new ObjectMapper is built on each call, and its default settings write a field
			// that was never set as null rather than leaving it out. toString cannot declare a
			// checked exception, so a serialization failure is rethrown as an unchecked
			// IllegalStateException.
			return new ObjectMapper().writeValueAsString(this);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
