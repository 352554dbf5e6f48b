package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * RSAPublicKey 객체를 관리하는 클래스
 */
public class RSAPublicKey extends ASN1Encodable {

	/** modulus */
	DERInteger modulus = null;

	/** 공개지수 */
	DERInteger publicExponent = null;

	/**
	 * Decoding requires exactly modulus then publicExponent.
	 */
	public RSAPublicKey(ASN1Sequence seq) {
		if( seq.size() != 2 )
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("RSAPublicKey"));

		modulus = DERInteger.getInstance(seq.getObjectAt(0));
		publicExponent = DERInteger.getInstance(seq.getObjectAt(1));
	}

	/**
	 * modulus, 공개지수를 설정하는 생성자
	 * @param modulus modulus
	 * @param publicExponent 공개지수
	 */
	public RSAPublicKey(byte[] modulus, int publicExponent) {
		// The modulus bytes go to DERInteger as given. The int form suits small exponents such as
		// 65537.
		this.modulus = new DERInteger(modulus);
		this.publicExponent = new DERInteger(publicExponent);
	}

	/**
	 * modulus, 공개지수를 설정하는 생성자
	 * @param modulus modulus
	 * @param publicExponent 공개지수
	 */
	public RSAPublicKey(byte[] modulus, byte[] publicExponent) {
		this.modulus = new DERInteger(modulus);
		this.publicExponent = new DERInteger(publicExponent);
	}


	/**
	 * RSAPublicKey 객체를 생성하는 메소드
	 * @param o ASN1Sequence나 RSAPublicKey 객체
	 * @return RSAPublicKey 객체
	 */
	public static RSAPublicKey getInstance(Object o) {
		if( o instanceof RSAPublicKey )
			return (RSAPublicKey)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new RSAPublicKey((ASN1Sequence)o);
	}

	public DERInteger getModulus() {
		return modulus;
	}

	public DERInteger getPublicExponent() {
		return publicExponent;
	}

	@Override
	public DERObject toASN1Object() {
		// Order must stay modulus first, exponent second, so a sequence decoded by this class
		// encodes back in the same order.
		ASN1EncodableVector vec = new ASN1EncodableVector();
		vec.add(modulus);
		vec.add(publicExponent);

		return new DERSequence(vec);
	}

}
