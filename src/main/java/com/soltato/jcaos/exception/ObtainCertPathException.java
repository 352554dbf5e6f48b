/*
 * Checked exception holding a message, with a fixed serialization version ID.
 */
package com.soltato.jcaos.exception;

public class ObtainCertPathException extends Exception {
	
	private static final long serialVersionUID = 8414272303770847946L;

	public ObtainCertPathException(String msg)
	{
		super(msg);
	}
}
