/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class UseOrderException extends Exception {

	public UseOrderException(String msg)
	{
		super(msg);
	}
}
