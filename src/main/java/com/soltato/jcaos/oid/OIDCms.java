/*
 * Lists CMS content type and attribute OIDs as strings built from two arc prefixes.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for CMS (PKCS #7, PKCS #9)
 */
public class OIDCms {
	/**
	 * For example id_signedData is this plus ".2", giving "1.2.840.113549.1.7.2".
	 */
	final static String pkcs7 = "1.2.840.113549.1.7";
	final static String pkcs9 = "1.2.840.113549.1.9";

	public final static String id_data = pkcs7 + ".1";
	public final static String id_signedData = pkcs7 + ".2";
	public final static String id_envelopedData = pkcs7 + ".3";
	public final static String id_encryptedData = pkcs7 + ".6";
	public final static String id_contentType = pkcs9 + ".3";
	public final static String id_messageDigest = pkcs9 + ".4";
	public final static String id_signingTime = pkcs9 + ".5";
}
