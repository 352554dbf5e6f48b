/*
 * Serializable handshake payload that adds two public keys to BaseBundle's base counter: the
 * sender's and the receiver's. Both are stored as Base64 strings and turned back into Base64Bytes
 * when read.
 */
package com.zenvitec.buzzscreen.bridge;

class HandshakeBundle extends BaseBundle{

	private static final long serialVersionUID = 1L;

	private String receiversPublicKeyBase64;
	private String sendersPublicKeyBase64;

	HandshakeBundle(int baseCounter, Base64Bytes senderPublicKey, Base64Bytes receiverPublicKey) {
		super(baseCounter);
		if (senderPublicKey != null) {
			this.sendersPublicKeyBase64 = senderPublicKey.toBase64();
		}
		if (receiverPublicKey != null) {
			this.receiversPublicKeyBase64 = receiverPublicKey.toBase64();
		}
	}

	/**
	 * Either key may be absent; it is then stored as null and returned as null instead of being
	 * decoded.
	 */
	Base64Bytes getReceiversPublicKey() {
		return receiversPublicKeyBase64 == null ? null : Base64Bytes.fromBase64(receiversPublicKeyBase64);

	}
	Base64Bytes getSendersPublicKey() {
		return sendersPublicKeyBase64 == null ? null : Base64Bytes.fromBase64(sendersPublicKeyBase64);
	}
}
