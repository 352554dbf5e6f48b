package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Certificate;

import java.io.IOException;

/** 
 *  X509인증서의 CertificatePath를 제공한다.
 */
public class X509CertPath
{
	/**
	 * Holds X509Certificate objects in the order they were given or decoded.
	 */
	ArrayList _certPath=null;
	/**
	 * 입력 arrayList로 부터 CertificatePath를 생성한다.
	 * @param certPath 인증서로 구성된 배열
	 */
	public X509CertPath(ArrayList certPath)
	{
		// Stores the caller's list itself, so later changes on either side are shared.
		_certPath=certPath;
	}
	/**
	 * 입력 byte 배열로 부터 CertificatePath를 생성한다. 입력은 der format으로 인코딩된 인증서들의 SEQUENCE 인코딩값
	 * @param encodings der 포맷으로 인코딩된 복수개 인코딩값
	 * @throws IOException
	 */
	public X509CertPath(byte[] encodings) throws IOException
	{
		_certPath=new ArrayList();
		// The input must be one SEQUENCE of Certificate elements. Element order becomes list
		// order.
		ASN1Sequence seq=ASN1Sequence.getInstance(new ASN1InputStream(encodings).readObject());
		for(int i=0;i<seq.size();i++)
			_certPath.add(new X509Certificate(Certificate.getInstance(seq.getObjectAt(i))));
	}
	
	/**
	 * CertPath의 X509인증서 리스트를 반환한다. 
	 * @return CertPath의 X509인증서리스트
	 */
	public ArrayList getCertificates()
	{
		return _certPath;
	}
	
	/**
	 * CertPath를 구성하는 X509 인증서 리스트를 DER 포맷으로 인코딩하여 반환한다.
	 * @return X509 인증서 리스트를 der 포맷으로 인코딩한 값
	 * @throws IOException
	 */
	public byte[] getEncoded() throws IOException
	{
		ASN1EncodableVector vec=new ASN1EncodableVector();
		for(int i=0;i<_certPath.size();i++)
		{
			// Each certificate is parsed back into an ASN.1 object so it nests inside the outer
			// SEQUENCE. A list element that is not an X509Certificate throws ClassCastException.
			vec.add(ASN1Sequence.getInstance(new ASN1InputStream(((X509Certificate)_certPath.get(i)).getEncoded()).readObject()));
		}
		return new DERSequence(vec).getEncoded();
	}
}
