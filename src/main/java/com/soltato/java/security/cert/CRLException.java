/*
 * CRLException subclass that only passes its message to the standard one.
 */
package com.soltato.java.security.cert;

public class CRLException extends java.security.cert.CRLException {
	public CRLException(String s) {
		super(s);
	}
}
