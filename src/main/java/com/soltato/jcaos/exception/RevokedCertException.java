/*
 * Checked exception holding a message, with a fixed serialization version ID.
 */
package com.soltato.jcaos.exception;

public class RevokedCertException extends Exception {

	private static final long serialVersionUID = -5283558857018640796L;

	public RevokedCertException(String msg)
	{
		super(msg);
	}
}
