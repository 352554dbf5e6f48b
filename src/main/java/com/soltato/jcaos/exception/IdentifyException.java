/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class IdentifyException extends Exception {

	public IdentifyException(String msg)
	{
		super(msg);
	}
}
