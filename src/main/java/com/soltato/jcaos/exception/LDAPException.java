/*
 * Checked exception that holds only a message passed to Exception.
 */
package com.soltato.jcaos.exception;

public class LDAPException  extends Exception {

	public LDAPException(String msg)
	{
		super(msg);
	}
}
