/*
 * Models an RC2-CBC parameter block as an ASN.1 sequence holding an optional version integer
 * followed by an IV octet string. Objects are built either from caller values, where the IV must
 * be exactly 8 bytes, or by parsing a sequence through getInstance. toASN1Object writes the fields
 * back in the same order and omits the version when it is null.
 */
package com.soltato.jcaos.asn1.pkcs5;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

public class RC2_CBC_Parameter extends ASN1Encodable{
	DERInteger		rc2ParameterVersion= null;
	ASN1OctetString		iv= null;
	
	public RC2_CBC_Parameter(ASN1Sequence seq){
		// One element means the IV alone, and two mean version then IV; any other count is
		// rejected before anything is read.
		if(seq.size() < 1 || seq.size() > 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RC2_CBC_Parameter"));

		// Cursor into the sequence that advances past the version only when there is one, so the
		// IV is read at index 0 or at index 1.
		int		o= 0;
		if(seq.size() == 2){
			rc2ParameterVersion= DERInteger.getInstance(seq.getObjectAt(o++));
		}
		iv= ASN1OctetString.getInstance(seq.getObjectAt(o++));
	}

	/**
	 * Leaves the version null, so encoding this object yields a one-element sequence that holds
	 * only the IV.
	 */
	public RC2_CBC_Parameter(byte[] iv){
		if(iv.length != 8)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidLength("iv", 8));
		this.iv= new DEROctetString(iv);
	}

	public RC2_CBC_Parameter(int version, byte[] iv){
		if(iv.length != 8)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidLength("iv", 8));
		this.rc2ParameterVersion= new DERInteger(version);
		this.iv= new DEROctetString(iv);
	}

	public static RC2_CBC_Parameter getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static RC2_CBC_Parameter getInstance(Object o){
		if(o instanceof RC2_CBC_Parameter)
			return (RC2_CBC_Parameter)o;

		if(o instanceof ASN1Sequence){
			return new RC2_CBC_Parameter((ASN1Sequence)o);
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public ASN1OctetString getIV(){
		return this.iv;
	}
	
	public DERInteger getRc2ParameterVersion(){
		return this.rc2ParameterVersion;
	}

	public DERObject toASN1Object(){
		ASN1EncodableVector		vector= new ASN1EncodableVector();
		if(rc2ParameterVersion != null) vector.add(rc2ParameterVersion);
		vector.add(iv);
		return new DERSequence(vector);
	}
}
