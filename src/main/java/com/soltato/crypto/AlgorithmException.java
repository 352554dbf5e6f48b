/*
 * Checked exception carrying a message, thrown by the cipher, padding and MAC code.
 */
package com.soltato.crypto;

public class AlgorithmException extends Exception {
	
	/**
	 * 생성자
	 * @param message
	 */
	public AlgorithmException(String message) {
		super(message);
	}

}
