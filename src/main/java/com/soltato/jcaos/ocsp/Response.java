package com.soltato.jcaos.ocsp;

/**
 * A response type an OCSPResponse carries (basicOCSPResponse is the one there is).
 */
public interface Response {
	byte[] getEncoded();
}
