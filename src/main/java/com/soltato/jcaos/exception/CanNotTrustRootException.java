/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class CanNotTrustRootException extends Exception {

	public CanNotTrustRootException(String msg)
	{
		super(msg);
	}
}
