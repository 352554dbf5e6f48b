/*
 * Holds dotted-string object identifiers for X.509 extensions, key purposes, CRL entry extensions,
 * policy qualifiers, access methods and OCSP. Most public constants append a suffix to a
 * package-visible final prefix. Since every part is a final string, every value is a compile-time
 * constant that callers may inline or use in switch labels. A few are spelled out in full, so
 * editing a prefix leaves them unchanged.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for X.509
 */

public class OIDX509 {
	/**
	 * For example, id_pe_subjectInfoAccess resolves to 1.3.6.1.5.5.7.1.11.
	 */
	final static String id_pe = "1.3.6.1.5.5.7.1";
	
	public final static String id_pe_authorityInfoAccess      = id_pe + ".1";
	public final static String id_pe_subjectInfoAccess        = id_pe + ".11";
	
	/**
	 * The three hold-instruction constants below repeat these digits literally instead of
	 * appending to this prefix.
	 */
	final static String holdInstruction = "2.2.840.10040.2";
	
	public final static String id_holdinstruction_none       = "2.2.840.10040.2.1";
	public final static String id_holdinstruction_callissuer = "2.2.840.10040.2.2";
	public final static String id_holdinstruction_reject     = "2.2.840.10040.2.3";
	
	/**
	 * Same digits as OIDVid.id_attribute with .2 appended, written out here rather than shared.
	 */
	public final static String id_kisa_HSM            = "1.2.410.200004.10.1.2";
	
	/**
	 * The extensions below are grouped by topic, not by suffix order; id_ce_keyUsage, for
	 * instance, is 2.5.29.15.
	 */
	final static String id_ce                       = "2.5.29";
	
	public final static String id_ce_authorityKeyIdentifier = id_ce + ".35";
	public final static String id_ce_subjectKeyIdentifier   = id_ce + ".14";
	public final static String id_ce_keyUsage               = id_ce + ".15";
	public final static String id_ce_privateKeyUsagePeriod  = id_ce + ".16";
	public final static String id_ce_certificatePolicies    = id_ce + ".32";
	public final static String id_ce_policyMappings         = id_ce + ".33";
	public final static String id_ce_subjectAltName         = id_ce + ".17";
	public final static String id_ce_issuerAltName          = id_ce + ".18";
	public final static String id_ce_subjectDirectoryAttributes = id_ce + ".9";
	public final static String id_ce_basicConstraints       = id_ce + ".19";
	public final static String id_ce_nameConstraints        = id_ce + ".30";
	public final static String id_ce_policyConstraints      = id_ce + ".36";
	public final static String id_ce_extKeyUsage            = id_ce + ".37";
	public final static String id_ce_cRLDistributionPoints  = id_ce + ".31";
	public final static String id_ce_inhibitAnyPolicy       = id_ce + ".54";
	public final static String id_ce_freshestCRL            = id_ce + ".46";

	final static String id_kp = "1.3.6.1.5.5.7.3";
	
	/**
	 * Appending "." + "1" gives the same string as ".1", so serverAuth is 1.3.6.1.5.5.7.3.1.
	 */
	public final static String id_kp_serverAuth      = id_kp + "." + "1";
	public final static String id_kp_clientAuth      = id_kp + "." + "2";
	public final static String id_kp_codeSigning     = id_kp + "." + "3";
	public final static String id_kp_emailProtection = id_kp + "." + "4";
	public final static String id_kp_timeStamping    = id_kp + "." + "8";
	public final static String id_kp_OCSPSigning     = id_kp + "." + "9";

	/**
	 * The CRL and CRL-entry extensions share the id_ce prefix with the certificate extensions
	 * above.
	 */
	public final static String id_ce_cRLNumber               = id_ce + ".20";
	public final static String id_ce_deltaCRLIndicator       = id_ce + ".27";
	public final static String id_ce_issuingDistributionPoint= id_ce + ".28";
	public final static String id_ce_cRLReasons              = id_ce + ".21";
	public final static String id_ce_invalidityDate          = id_ce + ".24";
	public final static String id_ce_certificateIssuer       = id_ce + ".29";
	public final static String id_ce_holdInstructionCode     = id_ce + ".23";

	final static String id_qt            = "1.3.6.1.5.5.7.2";

	public final static String id_qt_cps       = id_qt + ".1";
	public final static String id_qt_unotice   = id_qt + ".2";
	/**
	 * Both are literals equal to a certificate extension identifier with .0 appended:
	 * certificatePolicies for anyPolicy, and extKeyUsage for anyExtendedKeyUsage.
	 */
	public final static String anyPolicy       = "2.5.29.32.0";
	public final static String anyExtendedKeyUsage = "2.5.29.37.0";

	final static String id_pkix                     = "1.3.6.1.5.5.7";
	/**
	 * Resolves to 1.3.6.1.5.5.7.48, so id_ad_ocsp is 1.3.6.1.5.5.7.48.1.
	 */
	final static String id_ad                       = id_pkix + ".48";

	public final static String id_ad_caIssuers      = id_ad + "." + "2";
	public final static String id_ad_ocsp           = id_ad + "." + "1";
	public final static String id_ad_caRepository       = id_ad + "." + "5";
	public final static String id_ad_timeStamping         = id_ad + "." + "3";	

	/**
	 * Holds the same digits as id_ad_ocsp, but as a separate literal. The OCSP extensions append
	 * .1 through .7; for example, nonce is 1.3.6.1.5.5.7.48.1.2.
	 */
	final static String id_pkix_ocsp                  = "1.3.6.1.5.5.7.48.1";
	public final static String id_pkix_ocsp_basic            = id_pkix_ocsp + ".1";
	public final static String id_pkix_ocsp_nonce            = id_pkix_ocsp + ".2";
	public final static String id_pkix_ocsp_crl              = id_pkix_ocsp + ".3";
	public final static String id_pkix_ocsp_response         = id_pkix_ocsp + ".4";
	public final static String id_pkix_ocsp_nocheck          = id_pkix_ocsp + ".5";
	public final static String id_pkix_ocsp_archive_cutoff   = id_pkix_ocsp + ".6";
	public final static String id_pkix_ocsp_service_locator = id_pkix_ocsp + ".7";
}
