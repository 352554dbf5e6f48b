/*
 * Checked exception holding a message, with a fixed serialization version ID.
 */
package com.soltato.jcaos.exception;

public class ValidateCRLException extends Exception {

	private static final long serialVersionUID = -7166640227776503293L;

	public ValidateCRLException(String msg)
	{
		super(msg);
	}
}
