/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class ValidateCertPathException extends Exception {

	public ValidateCertPathException(String msg)
	{
		super(msg);
	}
}
