/*
 * Models one PKCS #12 safe bag: a bag type identifier, a value under explicit tag [0] and an
 * optional SET of attributes. Decoding keeps the tag's inner object unparsed and copies any
 * attribute set into a vector. Encoding rebuilds the tag and writes the SET only when the
 * attributes are non-null.
 */
package com.soltato.jcaos.asn1.pkcs12;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * SafeBag ::= SEQUENCE {
 *   bagId BAG-TYPE.&amp;id,
 *   bagValue [0] EXPLICIT BAG-TYPE.&amp;Type,
 *   bagAttributes SET OF PKCS12Attribute OPTIONAL }
 * </pre>
 * getAttributes is null when the bag has none.
 */
public class SafeBag extends ASN1Encodable {
	DERObjectIdentifier bagId = null;
	DEREncodable bagValue = null;
	ASN1EncodableVector attributes = null;

	public SafeBag(String bagId, DEREncodable bagValue) {
		// Without attributes the field stays null, and the bag encodes as two elements.
		this(bagId, bagValue, null);
	}

	public SafeBag(String bagId, DEREncodable bagValue, ASN1EncodableVector attributes) {
		this.bagId = new DERObjectIdentifier(bagId);
		this.bagValue = bagValue;
		this.attributes = attributes;
	}

	public SafeBag(ASN1Sequence seq) {
		// Two elements means no attributes and three means a trailing SET; other counts are
		// rejected.
		if (seq.size() < 2 || seq.size() > 3)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SafeBag"));
		bagId = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
		// The second element must be tagged, or the cast throws ClassCastException. Its tag number
		// is not checked, and the inner object is stored as read.
		bagValue = ((ASN1TaggedObject) seq.getObjectAt(1)).getObject();
		if (seq.size() == 3) {
			ASN1Set set = ASN1Set.getInstance(seq.getObjectAt(2));
			// An empty SET gives an empty vector, not null, so it is still written back as an
			// empty SET.
			attributes = new ASN1EncodableVector();
			for (int i = 0; i < set.size(); i++)
				attributes.add(set.getObjectAt(i));
		}
	}

	public static SafeBag getInstance(Object obj) {
		if (obj instanceof SafeBag)
			return (SafeBag) obj;
		if (obj instanceof ASN1Sequence)
			return new SafeBag((ASN1Sequence) obj);
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public DERObjectIdentifier getBagId() {
		return bagId;
	}

	public DEREncodable getBagValue() {
		return bagValue;
	}

	public ASN1EncodableVector getAttributes() {
		return attributes;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(bagId);
		// Putting the value back under [0] matches what the sequence constructor unwraps at index
		// 1.
		v.add(new DERTaggedObject(0, bagValue));
		if (attributes != null) v.add(new DERSet(attributes));
		return new DERSequence(v);
	}
}
