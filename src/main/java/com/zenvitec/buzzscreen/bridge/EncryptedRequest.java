package com.zenvitec.buzzscreen.bridge;

/**
 * A request waiting to go out encrypted, with the nonce counter it was sealed with (-1 when not
 * yet sealed).
 */
class EncryptedRequest extends Request {
	private final int encryptionSequenceNumber;

	EncryptedRequest(Request request, int encryptionSequenceNumber) {
		super(request.getCode(), request.getData(), request.getListener());
		this.encryptionSequenceNumber = encryptionSequenceNumber;
	}

	int getEncryptionSequenceNumber() {
		return encryptionSequenceNumber;
	}
}
