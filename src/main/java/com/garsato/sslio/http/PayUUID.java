package com.garsato.sslio.http;

import java.util.UUID;

/**
 * Makes the pay server's transaction ids: a new random id on every call, 32 hex digits.
 */
public class PayUUID {
	public static String getId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
