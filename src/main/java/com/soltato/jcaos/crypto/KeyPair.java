package com.soltato.jcaos.crypto;

/**
 * 키 쌍을 나타낸다.
 * 
 */
public class KeyPair {
	PublicKey	_pubKey;
	PrivateKey	_priKey;

	/**
	 * <code>KeyPair</code> 객체를 생성한다.
	 * 
	 * @param pubKey	공개키
	 * @param priKey	개인키
	 */
	public KeyPair(PublicKey pubKey, PrivateKey priKey) {
		// Both keys are stored as passed. Neither is checked for null or for matching the other.
		_pubKey = pubKey;
		_priKey = priKey;
	}

	/**
	 * 개인키를 가져온다.
	 * 
	 * @return 개인키
	 */
	public PrivateKey getPrivate() {
		return _priKey;
	}

	/**
	 * 공개키를 가져온다.
	 * 
	 * @return 공개키
	 */
	public PublicKey getPublic() {
		return _pubKey;
	}
}
