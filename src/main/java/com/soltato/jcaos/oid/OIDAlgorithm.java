package com.soltato.jcaos.oid;

/**
 * OID definitions for algorithms (PKCS #5)
 */
public class OIDAlgorithm {
	public final static String id_PBKDF2 = "1.2.840.113549.1.5.12";
	public final static String id_PBES2 = "1.2.840.113549.1.5.13";
}
