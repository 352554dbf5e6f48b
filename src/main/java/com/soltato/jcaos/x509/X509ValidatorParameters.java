package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;

import java.util.Date;

/**
 * Inputs of path validation (RFC 5280 6.1.1): trust anchors, validation date (null = now), initial
 * policies and the three policy flags.
 */
public class X509ValidatorParameters {
	ArrayList _trustAnchors = new ArrayList();
	Date _date;
	String[] _initialPolicies;
	boolean _explicitPolicyRequired;
	boolean _anyPolicyInhibited;
	boolean _policyMappingInhibited;

	public ArrayList getTrustAnchors() { return _trustAnchors; }
	public Date getDate() { return _date; }
	public void setDate(Date date) { _date = date; }
	public String[] getInitialPolicies() { return _initialPolicies; }
	public boolean isExplicitPolicyRequired() { return _explicitPolicyRequired; }
	public boolean isAnyPolicyInhibited() { return _anyPolicyInhibited; }
	public boolean isPolicyMappingInhibited() { return _policyMappingInhibited; }
}
