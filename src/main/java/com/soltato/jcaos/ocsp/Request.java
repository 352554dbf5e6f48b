package com.soltato.jcaos.ocsp;

/**
 * One entry of an OCSPRequest's requestList.
 */
public class Request {

	com.soltato.jcaos.asn1.ocsp.Request _request = null;

	protected Request(com.soltato.jcaos.asn1.ocsp.Request request){

		_request = request;
	}

	/**
	 * <pre>
	 * CertID of the certificate whose status is asked</pre>
	 *
	 * @return certID
	 */
	public CertID getCertID(){

		return new CertID(_request.getReqCert());
	}
}
