/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class ParsingException extends Exception {

	public ParsingException(String msg)
	{
		super(msg);
	}
}
