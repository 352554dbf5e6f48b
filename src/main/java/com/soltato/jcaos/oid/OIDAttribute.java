/*
 * Lists the X.500 attribute type OIDs used in names, each formed by appending one arc to the
 * shared prefix.
 */
package com.soltato.jcaos.oid;

/**
 * OID definitions for X.500 name attributes
 */
public class OIDAttribute {
	final static String id_at = "2.5.4";

	public final static String commonName = id_at + ".3";
	public final static String surName = id_at + ".4";
	public final static String serialNumber = id_at + ".5";
	public final static String countryName = id_at + ".6";
	public final static String localityName = id_at + ".7";
	public final static String stateOrProvinceName = id_at + ".8";
	public final static String streetAddress = id_at + ".9";
	public final static String organizationName = id_at + ".10";
	public final static String organizationlUnitName = id_at + ".11";
	public final static String title = id_at + ".12";
	public final static String businessCategory = id_at + ".15";
	public final static String givenName = id_at + ".42";
	public final static String initials = id_at + ".43";
	public final static String generationQualifier = id_at + ".44";
	public final static String uniqueIdentifier = id_at + ".45";
	public final static String dnQualifier = id_at + ".46";
	public final static String pseudonym = id_at + ".65";
}
