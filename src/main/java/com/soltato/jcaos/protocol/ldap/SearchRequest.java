/*
 * Builds the body of an LDAP search request by concatenating DER-encoded fields in protocol order:
 * base name, scope, alias handling, size and time limits, types-only flag, filter, and a list with
 * one requested attribute. The result is then wrapped under one application tag for LdapMessage to
 * put in a message.
 */
package com.soltato.jcaos.protocol.ldap;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERBoolean;
import com.soltato.jcaos.asn1.DEREnumerated;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.DERUnknownTag;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.encoders.UTF8;

/**
 * LDAP SearchRequest
 */

public class SearchRequest 
{
    /**
     * Encode
     */
    public static DERObject encode(String baseObject, int scope, int deref, int sizeLimit, 
				   int timeLimit, boolean typesOnly, String filter, String attr) throws Exception {
        byte[] tmp, data;
	tmp = new DEROctetString(UTF8.encode(baseObject)).getEncoded();
        data = ByteUtil.concat(tmp, new DEREnumerated(scope).getEncoded());
	data = ByteUtil.concat(data, new DEREnumerated(deref).getEncoded());
	data = ByteUtil.concat(data, new DERInteger(sizeLimit).getEncoded());
	data = ByteUtil.concat(data, new DERInteger(timeLimit).getEncoded());
	data = ByteUtil.concat(data, new DERBoolean(typesOnly).getEncoded());


	// Only presence filters of the form name=* are built: the =* is cut off and the rest becomes
	// the filter, so objectclass=* sends objectclass. Any other filter throws before anything is
	// sent.
	if(!filter.endsWith("=*"))
	    throw new Exception(Resource.getErrMsg("err.not.support.filter"));

	filter = filter.substring(0, filter.length() - 2);
	DEROctetString present = new DEROctetString(UTF8.encode(filter));
	// [7] present filter
	data = ByteUtil.concat(data, new DERTaggedObject(false, 7, present).getEncoded());

	ASN1EncodableVector vec = new ASN1EncodableVector();
	// The attribute list holds just the one attr name, turned into bytes with the platform default
	// charset.
	vec.add(new DEROctetString(attr.getBytes()));
	data = ByteUtil.concat(data, new DERSequence(vec).getEncoded());

	// [APPLICATION 3] SearchRequest
	return new DERUnknownTag(99, data);
    }
}
