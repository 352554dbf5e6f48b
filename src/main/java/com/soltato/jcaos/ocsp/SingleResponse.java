/*
 * Wraps one parsed SingleResponse for code in this package, which reads the wrapped structure back
 * through getASN1Object.
 */
package com.soltato.jcaos.ocsp;

/**
 * One certificate's status in a BasicOCSPResponse.
 */
public class SingleResponse {

	com.soltato.jcaos.asn1.ocsp.SingleResponse _singleResponse = null;

	protected SingleResponse(com.soltato.jcaos.asn1.ocsp.SingleResponse singleResponse){

		_singleResponse = singleResponse;
	}

	protected com.soltato.jcaos.asn1.ocsp.SingleResponse getASN1Object(){

		return _singleResponse;
	}
}
