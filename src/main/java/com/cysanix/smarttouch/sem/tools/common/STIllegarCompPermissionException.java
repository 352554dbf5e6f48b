/*
 * Checked exception carrying only a message; GlobalRepository throws it when opening a channel
 * fails.
 */
package com.cysanix.smarttouch.sem.tools.common;

public class STIllegarCompPermissionException extends Exception {
	public STIllegarCompPermissionException(String message) {
		super(message);
	}
}
