/*
 * Serializable message that keeps its ciphertexts as Base64 strings. It encodes them once in the
 * constructor and decodes a new Base64Bytes on every getter call. The one nonce value is returned
 * under three names: getNonce, getCounter and getSequenceNumber.
 */
package com.zenvitec.buzzscreen.bridge;

/**
 * An encrypted message (optional) and bundle with the nonce counter they were sealed with.
 */
class EncryptedBundle extends BaseBundle {
	private static final long serialVersionUID = 1L;

	private final int nonce;
	private final String encryptedMessageBase64;
	private final String encryptedBundleBase64;

	EncryptedBundle(int baseCounter, int nonce, Base64Bytes encryptedBundle) {
		// The three-argument form leaves the message null, so getEncryptedMessage returns null for
		// such a bundle.
		this(baseCounter, nonce, null, encryptedBundle);
	}

	EncryptedBundle(int baseCounter, int nonce, Base64Bytes encryptedMessage, Base64Bytes encryptedBundle) {
		super(baseCounter);
		this.nonce = nonce;
		this.encryptedMessageBase64 = encryptedMessage == null ? null : encryptedMessage.toBase64();
		this.encryptedBundleBase64 = encryptedBundle == null ? null : encryptedBundle.toBase64();
	}

	int getNonce() {
		return nonce;
	}

	int getCounter() {
		return nonce;
	}

	int getSequenceNumber() {
		return nonce;
	}

	Base64Bytes getEncryptedMessage() {
		return encryptedMessageBase64 == null ? null : Base64Bytes.fromBase64(encryptedMessageBase64);
	}

	Base64Bytes getEncryptedBundle() {
		return encryptedBundleBase64 == null ? null : Base64Bytes.fromBase64(encryptedBundleBase64);
	}
}
