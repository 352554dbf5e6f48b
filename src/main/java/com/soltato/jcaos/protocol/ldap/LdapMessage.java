/*
 * Wraps an encoded LDAP operation in the outer message SEQUENCE with a fixed message ID: 1 for
 * bind and 2 for search. LdapSocket checks each reply against these same numbers, so changing an
 * ID here means changing its check there too.
 */
package com.soltato.jcaos.protocol.ldap;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;

import java.io.IOException;

/**
 * LDAP message
 */

public class LdapMessage 
{
    public static DERObject getBindRequest(int ldapVersion, String name, String password) throws IOException {
	ASN1EncodableVector vec = new ASN1EncodableVector();
	vec.add(new DERInteger(1));
	vec.add(BindRequest.encode(ldapVersion, name, password));

	return new DERSequence(vec);
    }

    public static DERObject getSearchRequest(String baseObject, int scope, int deref, 
				      int sizeLimit, int timeLimit, 
				      boolean typesOnly, String filter, String attr) throws Exception, IOException {
	ASN1EncodableVector vec = new ASN1EncodableVector();

	// 1. Message ID
	vec.add(new DERInteger(2));

	// 2. Search Base DN & Scope & Deref & ... & attr
	vec.add(SearchRequest.encode(baseObject, scope, deref, sizeLimit, timeLimit, typesOnly, filter, attr));

	// The sequence holds the ID first and the operation second, the order LdapSocket reads back
	// from replies.
	return new DERSequence(vec);

    }
}
