package com.soltato.jcaos.x509;

import com.soltato.java.text.ParseException;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DEREnumerated;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.Time;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.math.BigInteger;

import java.io.IOException;
import java.util.Date;

/** CRL의 폐지항목정보를 제공한다.
 */
public class X509CRLEntry
{
	DERInteger _userCertificate=null;
	Time _revocationDate=null;
	Extensions _entryExtensions=null;
	/**
	 * Holds the parts of one revokedCertificates entry. _entryExtensions may be null when the
	 * entry has none.
	 */
	protected X509CRLEntry(DERInteger cerNum,Time revocationDate,Extensions _entryExtensions)
	{
		_userCertificate=cerNum;
		_revocationDate=revocationDate;
		this._entryExtensions=_entryExtensions;
	}
	
	/**
	 * 인터넷PKI profile directoryName 타입의 폐지대상인증서 발급자 대체 이름을 반환한다.
	 * CA의 이름 변경이 아닌 자신의 발급자의 이름을 변경한 경우 및 CA가 다른 주체에의해 합쳐진 경우 사용된다. 
	 * 발급자 대체이름이 URL, rfc822Name 등일 경우는 null을 반환한다.
	 * @return CA 이름 변경에 의해 대체된 이름
	 * @throws ParsingException 에러
	 * @throws IOException 에러
	 */
	public X500Principal getCertificateIssuer() throws IOException,ParsingException
	{
		Extensions exts=_entryExtensions;
		if(exts==null)
			return null;
		Extension ext=exts.get(com.soltato.jcaos.asn1.x509.Extensions.CertificateIssuer);
		if(ext==null)
			return null;
		GeneralNames ianames=GeneralNames.getInstance(new ASN1InputStream(ext.getExtnValue().getOctets()).readObject());
		
		// Only the first directoryName is returned. Other name types are skipped, and the result
		// is null if none is present.
		for(int i=0;i<ianames.size();i++)
		{
			// 4 : directoryName
			if(ianames.get(i).getTag()==4)
			{
				return X500Principal.getInstance((Name)ianames.get(i).getName()); 
			}
		}
		
		return null;
	}
	
	/**
	 * der format으로 인코딩된 CRL 항목을 반환한다.
	 * @return der format으로 인코딩된 CRL 항목
	 */
	public byte[] getEncoded()
	{
		// Rebuilds the entry in field order: serial, revocation date, then the extensions only
		// when present.
		ASN1EncodableVector vec=new ASN1EncodableVector();
		vec.add(_userCertificate);
		vec.add(_revocationDate);
		if(_entryExtensions!=null)
			vec.add(_entryExtensions);
		
		return new DERSequence(vec).getDEREncoded();
	}
	/**
	 * 인증서 폐지 사유를 알기 위해 CRL 확장 필드에 있는 Reason Code 값을 반환한다. 
	 * Reason Code가 없을 경우 -1 을 반환한다.
	 * @return 인증서 폐지 사유 코드 값
	 * @throws IOException  에러
	 */
	public int getReasonCode() throws IOException
	{
		// -1 is used for "absent" because valid reason codes start at 0.
		Extensions exts=_entryExtensions;
		if(exts==null)
			return -1;
		Extension ext=exts.get(Extensions.CRLReasons);
		if(ext==null)
			return -1;
		DEREnumerated bit=DEREnumerated.getInstance(new ASN1InputStream(ext.getExtnValue().getOctets()).readObject());
		// The extension holds an ENUMERATED, for example 1 for keyCompromise.
		return bit.getValue().intValue();
	}
	/**
	 * 인증서 폐지의 기준이 되는 날짜를 반환한다.
	 * @return 폐지일자
	 * @throws ParseException   파싱에러
	 */
	public Date getRevocationDate() throws ParseException
	{
		// UTCTime is adjusted to a full year, the same way as in X509CRL.
		DEREncodable encode=_revocationDate.getTime();
		if(encode instanceof DERUTCTime)
			return DERUTCTime.getInstance(encode).getAdjustedDate();
		else
			return DERGeneralizedTime.getInstance(encode).getDate();
	}
	/**
	 * CRL항목의 폐지대상인증서의 일련번호를 반환한다.
	 * @return 폐지대상인증서의 일련번호
	 */
	public BigInteger getSerialNumber()
	{
		return _userCertificate.getValue(); 
	}
	
}
