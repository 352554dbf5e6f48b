/*
 * Lists PKCS #12 encryption scheme and bag type OIDs, most formed by appending one arc to one of
 * two prefixes.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for PKCS #12
 */
public class OIDPkcs12 {
	final static String pbeIds = "1.2.840.113549.1.12.1";
	final static String bagtypes = "1.2.840.113549.1.12.10.1";

	public final static String pbeWithSHAAnd128BitRC4 = pbeIds + ".1";
	public final static String pbeWithSHAAnd40BitRC4 = pbeIds + ".2";
	public final static String pbeWithSHAAnd3_KeyTripleDES_CBC = pbeIds + ".3";
	public final static String pbeWithSHAAnd128BitRC2_CBC = pbeIds + ".5";
	public final static String pbeWithSHAAnd40BitRC2_CBC = pbeIds + ".6";
	public final static String keyBag = bagtypes + ".1";
	/**
	 * This is bagtypes plus ".2", giving "1.2.840.113549.1.12.10.1.2".
	 */
	public final static String PKCS8ShroudedKeyBag = bagtypes + ".2";
	public final static String certBag = bagtypes + ".3";
	/**
	 * Written out in full because it sits under neither prefix above.
	 */
	public final static String x509Certificate = "1.2.840.113549.1.9.22.1";
}
