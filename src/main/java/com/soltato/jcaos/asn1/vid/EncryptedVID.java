/*
 * Models an encrypted virtual ID record whose five fields each sit under their own context tag,
 * [0] to [4], with the version and hash algorithm optional. The sequence constructor walks the
 * elements in tag order with a moving index. toASN1Object rebuilds the same tag order, leaving out
 * the version when it is absent or zero and the hash algorithm when it is null. getVersion reports
 * 0 for an absent version, so callers see the DEFAULT value either way.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * 
 * EncryptedVID ::= SEQUENCE {
 *   version [0] INTEGER DEFAULT 0,
 *   vidHashAlg [1] AlgorithmIdentifier OPTIONAL,
 *   vidEncAlg [2] AlgorithmIdentifier,
 *   certID [3] IssuerAndSerialNumber,
 *   encryptedVID [4] OCTET STRING
 * }
 */
public class EncryptedVID extends ASN1Encodable {
	DERInteger version;
	AlgorithmIdentifier vidHashAlg;
	AlgorithmIdentifier vidEncAlg;
	IssuerAndSerialNumber certID;
	ASN1OctetString encryptedVID;

	public EncryptedVID(ASN1Sequence s) {
		// cutPoint starts at the element count and drops by one for each field consumed, so it
		// reaches 0 only when no element is left over after the last field.
		int cutPoint = s.size();
	
		int index = 0;
		// Each element is cast to a tagged object. The version is taken only if the first tag is
		// 0; otherwise the same index is tested for the next tag.
		if(((DERTaggedObject)s.getObjectAt(index)).getTagNo() == 0) {	// version
			this.version = DERInteger.getInstance((DERTaggedObject) s.getObjectAt(index), true);
			cutPoint = cutPoint - 1;
			index = index + 1;
		}
		
		// Optional like the version: with no tag 1 here, the index stays put and the same element
		// is checked for tag 2.
		if(((DERTaggedObject)s.getObjectAt(index)).getTagNo() == 1) {	// vidHashAlg
			this.vidHashAlg = AlgorithmIdentifier.getInstance((DERTaggedObject) s.getObjectAt(index), true);
			cutPoint = cutPoint - 1;
			index = index + 1;
		}
		
		// From tag 2 on, the fields are required, so a mismatched tag throws instead of being
		// skipped.
		if(((DERTaggedObject)s.getObjectAt(index)).getTagNo() == 2) {	// vidEncAlg
			this.vidEncAlg = AlgorithmIdentifier.getInstance((DERTaggedObject) s.getObjectAt(index), true);
			cutPoint = cutPoint - 1;
			index = index + 1;
		} else {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("vidEncAlg", 2));
		}

		if(((DERTaggedObject)s.getObjectAt(index)).getTagNo() == 3) {	// certID
			this.certID = IssuerAndSerialNumber.getInstance((DERTaggedObject) s.getObjectAt(index), true);
			cutPoint = cutPoint - 1;
			index = index + 1;
		} else {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("certID", 3));
		}

		if(((DERTaggedObject)s.getObjectAt(index)).getTagNo() == 4) {	// encryptedVID
			this.encryptedVID = ASN1OctetString.getInstance((DERTaggedObject) s.getObjectAt(index), true);
			cutPoint = cutPoint - 1;
			index = index + 1;
		} else {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("encryptedVID", 4));
		}

		// Example: tags 1, 2, 3 and 4 plus one extra element leave cutPoint at 5 - 4 = 1 and are
		// rejected; tags 2, 3 and 4 alone give 3 - 3 = 0 and pass.
		if(cutPoint != 0) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptedVID"));
		}
	}
	
	/**
	 * No version is set here, so getVersion reports 0 and toASN1Object omits the version element.
	 */
	public EncryptedVID(AlgorithmIdentifier vidHashAlg, AlgorithmIdentifier vidEncAlg, IssuerAndSerialNumber certID, byte[] encryptedVID) {
		this.vidHashAlg = vidHashAlg;
		this.vidEncAlg = vidEncAlg;
		this.certID = certID;
		this.encryptedVID = new DEROctetString(encryptedVID);
	}
	
	public static EncryptedVID getInstance(ASN1TaggedObject t, boolean explicit) {
		return new EncryptedVID(ASN1Sequence.getInstance(t,explicit));
	}
	
	public static EncryptedVID getInstance(Object o) {
		if(o instanceof EncryptedVID) {
			return (EncryptedVID) o;
		} else if(o instanceof ASN1Sequence) {
			return new EncryptedVID((ASN1Sequence) o);
		}
			
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public IssuerAndSerialNumber getCertID() {
		return certID;
	}

	public ASN1OctetString getEncryptedVID() {
		return encryptedVID;
	}

	public DERInteger getVersion() {
		// An absent version stands for the DEFAULT value, so a new DERInteger of 0 is returned
		// rather than null.
		return version != null ? version : new DERInteger(0);
	}

	public AlgorithmIdentifier getVidEncAlg() {
		return vidEncAlg;
	}

	public AlgorithmIdentifier getVidHashAlg() {
		return vidHashAlg;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * EncryptedVID ::= SEQUENCE {
	 *   version [0] INTEGER DEFAULT 0,
	 *   vidHashAlg [1] AlgorithmIdentifier OPTIONAL,
	 *   vidEncAlg [2] AlgorithmIdentifier,
	 *   certID [3] IssuerAndSerialNumber,
	 *   encryptedVID [4] OCTET STRING
	 * }
	 * </pre>
	 */
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		// A version equal to 0 is left out because DEFAULT values are not written; only a nonzero
		// version gets tag 0.
		if(version != null) {
			if(version.getValue().intValue() != 0)
				v.add(new DERTaggedObject(0, version));
		}
		if(vidHashAlg != null) {
			v.add(new DERTaggedObject(1, vidHashAlg));
		}
		// The three required fields are always written with tags 2, 3 and 4 in that order, which
		// is the order the sequence constructor expects.
		v.add(new DERTaggedObject(2, vidEncAlg));
		v.add(new DERTaggedObject(3, certID));
		v.add(new DERTaggedObject(4, encryptedVID));
		
		return new DERSequence(v);
	}
}
