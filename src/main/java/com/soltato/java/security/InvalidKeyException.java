/*
 * InvalidKeyException subclass that only passes its message to java.security's.
 */
package com.soltato.java.security;

public class InvalidKeyException extends java.security.InvalidKeyException {
	public InvalidKeyException(String s) {
		super(s);
	}
}
