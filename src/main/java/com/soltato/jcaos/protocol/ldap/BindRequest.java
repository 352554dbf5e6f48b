/*
 * Encodes the body of an LDAP simple bind as concatenated DER elements (version, bind name,
 * password) wrapped under one application tag.
 */
package com.soltato.jcaos.protocol.ldap;

import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.DERUnknownTag;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.encoders.UTF8;

import java.io.IOException;

/**
 * LDAP BindRequest
 */

public class BindRequest 
{
    public static DERObject encode(int ldapVersion, String name, String password) throws IOException {
	byte[] bindOp = new DERInteger(ldapVersion).getEncoded();
	byte[] namebuf = new byte[0];
	// A null name becomes an empty octet string, which is what LdapSocket.bind sends for an
	// anonymous bind.
	if(name != null) namebuf = UTF8.encode(name);
	byte[] DEROctetBuf = new DEROctetString(namebuf).getDEREncoded();
	bindOp = ByteUtil.concat(bindOp, DEROctetBuf);

	byte[] pswdbuf = new byte[0];
	// Unlike the name, the password is turned into bytes with the platform default charset; null
	// also gives an empty value.
	if(password != null) pswdbuf = password.getBytes();
	// [0] simple authentication
	DERTaggedObject tagObj = new DERTaggedObject(false, 0, new DEROctetString(pswdbuf));

	byte[] authBuf = tagObj.getEncoded();
	bindOp = ByteUtil.concat(bindOp, authBuf);

	// [APPLICATION 0] BindRequest
	return new DERUnknownTag(96, bindOp);
    }
}
