/*
 * Holds dotted-string identifiers for the VID attributes, each derived from the final prefix above
 * it; for example, id_VID is 1.2.410.200004.10.1.1.1.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for VID
 */

public class OIDVid {
	final static String id_KISA      = "1.2.410.200004";	
	final static String id_npki      = id_KISA + ".10";
	final static String id_attribute = id_npki + ".1";

	public final static String id_kisa_identifyData = id_attribute + ".1";
	public final static String id_VID               = id_kisa_identifyData + ".1";	
	public final static String id_EncryptedVID      = id_kisa_identifyData + ".2";
	public final static String id_randomNum         = id_kisa_identifyData + ".3";
}
