/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.cysanix.smarttouch.sem.tools.common;

public class STIllegarStIdException extends Exception {
	public STIllegarStIdException(String message) {
		super(message);
	}
}
