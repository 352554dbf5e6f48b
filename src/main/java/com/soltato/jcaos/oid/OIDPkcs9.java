/*
 * Holds dotted-string object identifiers for PKCS#9 attributes and related arcs. Each public
 * constant is built by appending a numeric suffix to a shorter package-visible prefix. Because the
 * prefixes are not final, none of the public values is a compile-time constant. They are computed
 * when the class initializes, in textual order, and cannot serve as switch case labels.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for PKCS#9
 */

public class OIDPkcs9 {
	/**
	 * Each prefix extends the one above it, so pkcs_9 is 1.2.840.113549.1.9 and pkcs_9_at is
	 * 1.2.840.113549.1.9.25.
	 */
	static String rsadsi    = "1.2.840.113549";
	static String pkcs      = rsadsi     + ".1";
	static String pkcs_9    = pkcs       + ".9";
	static String pkcs_9_at = pkcs_9     + ".25";

	public final static String pkcs_9_at_emailAddress                 = pkcs_9 + ".1";
	public final static String pkcs_9_at_unstructuredName             = pkcs_9 + ".2";
	public final static String pkcs_9_at_contentType                  = pkcs_9 + ".3";
	public final static String pkcs_9_at_messageDigest                = pkcs_9 + ".4";
	public final static String pkcs_9_at_signingTime                  = pkcs_9 + ".5";
	public final static String pkcs_9_at_counterSignature             = pkcs_9 + ".6";
	public final static String pkcs_9_at_challengePassword            = pkcs_9 + ".7";
	public final static String pkcs_9_at_unstructuredAddress          = pkcs_9 + ".8";
	public final static String pkcs_9_at_extendedCertificateAttributes = pkcs_9 + ".9";
	
	/**
	 * Written out whole because it lies under a different root than rsadsi.
	 */
	public final static String pkcs_9_at_userPKCS12                   = "2.16.840.1.113730.3.1.216";
	
	/**
	 * Built from pkcs_9_at, so pkcs15Token resolves to 1.2.840.113549.1.9.25.1.
	 */
	public final static String pkcs_9_at_pkcs15Token                  = pkcs_9_at + ".1";
	public final static String pkcs_9_at_encryptedPrivateKeyInfo      = pkcs_9_at + ".2";
	public final static String pkcs_9_at_randomNonce                  = pkcs_9_at + ".3";
	public final static String pkcs_9_at_sequenceNumber               = pkcs_9_at + ".4";
	public final static String pkcs_9_at_pkcs7PDU                     = pkcs_9_at + ".5";

	public final static String pkcs_9_at_friendlyName                 = pkcs_9 + ".20";
	public final static String pkcs_9_at_localKeyId                   = pkcs_9 + ".21";

	public final static String smime                                  = pkcs_9 + ".16";
	public final static String certTypes                              = pkcs_9 + ".22";
	public final static String crlTypes                               = pkcs_9 + ".23";	
}
