package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;

/**
 * A node of the valid policy tree (RFC 5280 6.1.2): its depth, valid policy, expected policies and parent.
 */
public class X509PolicyNode {
	int _depth;
	String _validPolicy;
	ArrayList _expectedPolicy = new ArrayList();
	X509PolicyNode _parent;

	public X509PolicyNode(int depth, String validPolicy) {
		_depth = depth;
		_validPolicy = validPolicy;
	}

	public String getValidPolicy() { return _validPolicy; }
	public ArrayList getExpectedPolicy() { return _expectedPolicy; }
	public void addExpectedPolicy(String policy) { _expectedPolicy.add(policy); }
	public X509PolicyNode getParent() { return _parent; }
	public void setParent(X509PolicyNode parent) { _parent = parent; }
}
