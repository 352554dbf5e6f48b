/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class AlreadyExistSignerException extends Exception {

	public AlreadyExistSignerException(String msg)
	{
		super(msg);
	}
}
