package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERIA5String;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.encoders.Hex;
import com.soltato.jcaos.vid.VIDIdentifyData;

import java.io.IOException;

/**
 * GeneralName 구조를 표현하기 위한 클래스이다.
 */
public class X509GeneralName
{
	/**
	 * These values equal the context tag numbers of the GeneralName CHOICE, because getType
	 * returns the tag directly. Changing any value breaks that mapping.
	 */
	public static final int TYPE_OTHER_NAME					= 0;
	public static final int TYPE_RFC822_NAME				= 1;
	public static final int TYPE_DNS_NAME					= 2;
	public static final int TYPE_X400_ADDRESS				= 3;
	public static final int TYPE_DIRECTORY_NAME				= 4;
	public static final int TYPE_EDI_PARTY_NAME				= 5;
	public static final int TYPE_UNIFORM_RESOURCE_IDENTIFIER= 6;
	public static final int TYPE_IP_ADDRESS					= 7;
	public static final int TYPE_REGISTERED_ID				= 8;

	/**
	 * X509GeneralName 객체를 생성할 때 사용되는 생성자
	 */
	protected X509GeneralName(GeneralName generalName_)
	{
		_generalName = generalName_;
	}
	
	/**
	 * X509GeneralName 객체를 반환한다.
	 * @param encoded_ 인코딩된 GeneralName 값
	 * @return X509GeneralName 객체
	 */
	public static X509GeneralName getInstance(byte[] encoded_)
		throws IOException
	{
		return new X509GeneralName
			(GeneralName.getInstance
			 (new ASN1InputStream(encoded_).readObject()
			 ));
	}

	/**
	 * DirectoryName을 X500Principal 형태로 반환한다.
	 * @return DirectoryName(X500Principal)
	 */
	public X500Principal getDirectoryName()	throws ParsingException
											,IOException
	{
		// The cast assumes a directoryName. Any other type fails with ClassCastException, since
		// the type is not checked first.
		return X500Principal.getInstance((Name)_generalName.getName());	
	}	
	
	
	/**
	 * 인코딩값을 반환한다.
	 * @return 인코딩값
	 */
	public byte[] getEncoded() throws IOException
	{
		return _generalName.getEncoded();
	}


	/**
	 * TYPE_OTHER_NAME으로 설정된 경우 해당 값을 X509OtherName 형태로 반환한다.
	 * @return OtherName
	 */
	public X509OtherName getOtherName()
		throws IllegalArgumentException,
			   IOException
	{
		// The type is checked first, so a mismatch gives IllegalArgumentException instead of a
		// failure while parsing.
		if (getType() != TYPE_OTHER_NAME)
		{
			throw new IllegalArgumentException
				(Resource.getErrMsg("err.not.other.name"));
		}
		
		return new X509OtherName
				(_generalName.getName().getDERObject().getDEREncoded());
	}
	
	
	/**
	 * 실명 또는 내용을 String 형태로 반환한다.
	 * @return 실명 String
	 */
	public String getStringName()
						throws ParsingException, IOException
	{
		int type_ = getType();
		String	name_ = null;

		switch (type_)
		{
			case TYPE_OTHER_NAME:
				X509OtherName otherName_ = new X509OtherName
											(_generalName.getName().getDERObject().getDEREncoded());

				// Identify_Data OID 일때,
				if (otherName_.getTypeId().equals("1.2.410.200004.10.1.1"))
				{
					// Only the identify-data OID is parsed into real-name and VID fields.
					VIDIdentifyData identifyData_ = VIDIdentifyData.getInstance
														   (otherName_.getValue());
					name_ = "identifyData : " +
							"realName=" + identifyData_.getRealName();

					// The VID is appended only when a hash algorithm is present.
					if (identifyData_.getHashAlg() != null)
					{
						// 가상ID 값이 있으면 덧붙인다.
						name_ += ", vid(" + identifyData_.getHashAlg() + ")" + "=" +
								 new String(Hex.encode(identifyData_.getVirtualID()));
					}
				}

				// 유보된 나머지 필드인 경우
				else
				{
					// Any other otherName is shown as the hex of its raw value.
					name_ = new String(Hex.encode(otherName_.getValue()));
				}
				break;

			case TYPE_RFC822_NAME:
			case TYPE_DNS_NAME:
			case TYPE_UNIFORM_RESOURCE_IDENTIFIER:
				name_ =
					DERIA5String
						.getInstance(_generalName.getName()).getString();
				break;

			case TYPE_DIRECTORY_NAME:
				name_ = getDirectoryName().getName();
				break;

			case TYPE_REGISTERED_ID:
				name_ = DERObjectIdentifier
							.getInstance(_generalName.getName()).getId();
				break;

			case TYPE_EDI_PARTY_NAME:
			case TYPE_IP_ADDRESS:
			case TYPE_X400_ADDRESS:
			// Unsupported types, including any unknown tag, throw instead of returning null.
			default:
				throw new ParsingException(Resource.getErrMsg_NotSupported
										   ("X400Address, EDIPartyName, IPAddress"));
		}

		return name_;
	}
	
	
	/**
	 *	GeneralName 값의 타입값을 반환한다.
	 *	RFC822Name, DNSName은 IA5String 타입이다.
	 *	IPAddress는 OCTET STRING 타입이다.
	 *	DirectoryName은 Name 타입이다.
	 *	OtherName은 ANY타입(OID가 선언되어 있음)이다.
	 *	EDIPartyName은 nameAssigner, partyName으로 구성된다.
	 *	URI는 IA5String 타입이다.
	 *	RegisteredID는 OBJECTIDENTIFIER 타입이다.
	 *	@return 타입값
	 */
	public int getType()
	{
		return _generalName.getTag();
	}
	
	
	/**
	 * URI 값을 반환한다.
	 * @return URI
	 */
	public String getUniformResourceIdentifier()
	{
		// The type is not checked; the name is read as an IA5String whatever the tag.
		return DERIA5String.getInstance(_generalName.getName()).getString();
	}


	GeneralName _generalName = null;
}
