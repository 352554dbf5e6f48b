package com.zenvitec.buzzscreen.bridge;

import java.io.Serializable;

/**
 * Common part of the crypto bundles sent between the apps: the sender's handshake version.
 */
class BaseBundle implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int baseCounter;

	BaseBundle(int baseCounter) {
		this.baseCounter = baseCounter;
	}

	int getBaseCounter() {
		return baseCounter;
	}
}
