/*
 * CertificateExpiredException subclass that only forwards its message to the standard class.
 */
package com.soltato.java.security.cert;

public class CertificateExpiredException extends java.security.cert.CertificateExpiredException {
	public CertificateExpiredException(String s) {
		super(s);
	}
}
