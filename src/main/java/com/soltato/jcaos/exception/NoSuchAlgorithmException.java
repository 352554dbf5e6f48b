/*
 * Checked exception thrown by Signature when an algorithm name is unknown.
 */
package com.soltato.jcaos.exception;

public class NoSuchAlgorithmException extends Exception {

	public NoSuchAlgorithmException(String msg)
	{
		super(msg);
	}
}
