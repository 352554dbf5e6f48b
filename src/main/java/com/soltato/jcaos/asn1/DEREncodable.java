package com.soltato.jcaos.asn1;

/**
 * Anything that can give its ASN.1 (DER) object.
 */
public interface DEREncodable {
	DERObject getDERObject();
}
