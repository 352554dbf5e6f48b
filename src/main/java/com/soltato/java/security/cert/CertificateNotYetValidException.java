/*
 * CertificateNotYetValidException subclass that only forwards its message to the standard class.
 */
package com.soltato.java.security.cert;

public class CertificateNotYetValidException extends java.security.cert.CertificateNotYetValidException {
	public CertificateNotYetValidException(String s) {
		super(s);
	}
}
