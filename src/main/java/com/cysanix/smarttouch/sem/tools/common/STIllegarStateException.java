/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.cysanix.smarttouch.sem.tools.common;

public class STIllegarStateException extends Exception {
	public STIllegarStateException(String message) {
		super(message);
	}
}
