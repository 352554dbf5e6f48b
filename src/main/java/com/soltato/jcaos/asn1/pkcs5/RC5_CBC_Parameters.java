/*
 * Models RC5-CBC parameters as an ASN.1 sequence of version, round count, block size in bits and
 * an optional IV. The value-based constructor checks its inputs before wrapping them as DER
 * integers, while the sequence constructor reads the elements by position. toASN1Object emits them
 * in that same order and leaves out the IV when it is null, so a parsed and re-encoded object
 * keeps its three- or four-element shape.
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

public class RC5_CBC_Parameters extends ASN1Encodable{
	DERInteger		version= null;
	DERInteger		rounds= null;
	DERInteger		blockSizeInBits= null;
	ASN1OctetString		iv= null;

	public RC5_CBC_Parameters(int version, int rounds, int blockSizeInBits){
		this(version, rounds, blockSizeInBits, null);
	}

	/**
	 * Accepted values are version 16, rounds from 8 to 127 inclusive, and a block size of 64 or
	 * 128 bits; for example, rounds of 7 or 128, or a block size of 32, each throw.
	 */
	public RC5_CBC_Parameters(int version, int rounds, int blockSizeInBits, byte[] iv){
		// version
		if(version != 16)
			throw new IllegalArgumentException(Resource.getErrMsg("err.invalid.version"));
		// round count
		if(rounds < 8 || rounds > 127)
			throw new IllegalArgumentException(Resource.getErrMsg("err.invalid.rounds"));
		// block size
		if(blockSizeInBits != 64 && blockSizeInBits != 128)
			throw new IllegalArgumentException(Resource.getErrMsg("err.invalid.block.size"));

		this.version= new DERInteger(version);
		this.rounds= new DERInteger(rounds);
		this.blockSizeInBits= new DERInteger(blockSizeInBits);
		// A null or zero-length IV leaves the field null, so encoding produces only three
		// elements.
		if(iv != null && iv.length != 0){
			this.iv= new DEROctetString(iv);
		}
	}

	public RC5_CBC_Parameters(ASN1Sequence seq){
		// The first three elements are required; a fourth, if present, is taken as the IV.
		if(seq.size() < 3 || seq.size() > 4)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RC5_CBC_Parameters"));

		int		o= 0;
		this.version= DERInteger.getInstance(seq.getObjectAt(o++));
		this.rounds= DERInteger.getInstance(seq.getObjectAt(o++));
		this.blockSizeInBits= DERInteger.getInstance(seq.getObjectAt(o++));
		if(seq.size() == 4){
			this.iv= DEROctetString.getInstance(seq.getObjectAt(o++));
		}
	}

	public static RC5_CBC_Parameters getInstance(ASN1TaggedObject obj, boolean explicit){
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static RC5_CBC_Parameters getInstance(Object o){
		if(o instanceof RC5_CBC_Parameters)
			return (RC5_CBC_Parameters)o;
		if(o instanceof ASN1Sequence){
			return new RC5_CBC_Parameters((ASN1Sequence)o);
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}
	
	public DERInteger getBlockSizeInBits(){
		return this.blockSizeInBits;
	}

	public ASN1OctetString getIV(){
		return this.iv;
	}

	public DERInteger getRounds(){
		return this.rounds;
	}

	public DERInteger getVersion(){
		return this.version;
	}

	public DERObject toASN1Object(){
		ASN1EncodableVector		vector= new ASN1EncodableVector();
		vector.add(version);
		vector.add(rounds);
		vector.add(blockSizeInBits);
		if(iv != null) vector.add(iv);
		return new DERSequence(vector);
	}
}
