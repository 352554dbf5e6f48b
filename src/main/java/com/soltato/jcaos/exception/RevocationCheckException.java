/*
 * Checked exception holding only a message, with a fixed serialization version ID.
 */
package com.soltato.jcaos.exception;

public class RevocationCheckException extends Exception {

	private static final long serialVersionUID = 7695207792662640962L;

	public RevocationCheckException(String msg)
	{
		super(msg);
	}
}
