package com.zenvitec.buzzscreen.bridge;

/**
 * Answer to an EncryptedBundle: its counter and whether it could be decrypted.
 */
class EncryptedAckBundle extends BaseBundle {
	private static final long serialVersionUID = 1L;

	private final int counter;
	private final boolean failed;

	EncryptedAckBundle(int baseCounter, int counter, boolean failed) {
		super(baseCounter);
		this.counter = counter;
		this.failed = failed;
	}

	int getCounter() {
		return counter;
	}

	int getSequenceNumber() {
		return counter;
	}

	boolean isFailed() {
		return failed;
	}
}
