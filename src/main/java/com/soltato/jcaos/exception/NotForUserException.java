/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class NotForUserException extends Exception {

	public NotForUserException(String msg)
	{
		super(msg);
	}
}
