/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class NotExistSignerCertException extends Exception {

	public NotExistSignerCertException(String msg)
	{
		super(msg);
	}
}
