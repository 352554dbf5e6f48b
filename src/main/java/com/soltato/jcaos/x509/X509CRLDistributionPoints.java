package com.soltato.jcaos.x509;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.x509.CRLDistributionPoints;
import com.soltato.jcaos.asn1.x509.DistributionPoint;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.asn1.x509.ReasonFlags;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

/**
 * Reads the CRL distribution points extension value. Every accessor takes an index from 0 to
 * size()-1.
 */
public class X509CRLDistributionPoints
{
	CRLDistributionPoints _crlDps=null;
	
	protected X509CRLDistributionPoints(byte[] dps) throws IOException
	{
		// The input must decode to a SEQUENCE, otherwise the cast throws ClassCastException.
		ASN1Sequence seq=(ASN1Sequence)new ASN1InputStream(dps).readObject();
		_crlDps=new CRLDistributionPoints(seq);
	}
	
	/**
	 * CRL이 발급될 것을 추정할 경우, 특정 발급분배점은 주어진 crlIssuer필드의 DN을 발급자로 하는 CRL/ARL을 사용해야 한다.
	 * 해당 i번째 분배점의 crlIssuer필드를 반환
	 * @param index
	 * @return crlIssuer필드
	 * @throws IOException 해당 i번째 분배점의 crlIssuer필드를 파싱하는 과정에서 IO 에러가 발생하거나 파싱의 에러가 발생한 경우
	 */
	public ArrayList getCRLIssuer(int index) throws IOException
	{
		DistributionPoint dp=_crlDps.get(index);
		if(dp.getCRLIssuer() != null)
		{
			ArrayList gnnames=new ArrayList();
			// crlIssuer is re-encoded and parsed again as GeneralNames to build X509GeneralName
			// wrappers.
			GeneralNames names=GeneralNames.getInstance(new ASN1InputStream(dp.getCRLIssuer().getDEREncoded()).readObject());
			for(int j=0;j<names.size();j++)
				gnnames.add(new X509GeneralName(names.get(j)));
			return gnnames;
		}
		else
			return null;
	}

	/**
	 * 분배지점이 CRL과 대응되고 그 대체 위치에서 각각의 CRL의 발급 시작점 기능을 하려면, 
	 * 발급 시작점과 대체 CRL은 주어진 distributionPoint 필드의 DN 또는 이름을 발급 DN으로 사용하는 CRL과 동일한 발급 분배점을 가진다
	 * 해당 i번째 분배점의 distributionPoint필드
	 * @param index
	 * @return distributionPoint필드
	 * @throws ParsingException
	 * @throws IOException
	 */
	public ArrayList getDistributionPoint(int index) throws ParsingException,IOException
	{
		ArrayList gnnames=null;
		DistributionPoint dp=_crlDps.get(index);
		if(dp.getDistributionPoint() != null)
		{
			// Only the fullName form is handled; nameRelativeToCRLIssuer throws rather than
			// returning null.
			if(!(dp.getDistributionPoint().getDistributionPointName() instanceof GeneralNames))
				throw new ParsingException(Resource.getErrMsg_NotSupported("nameRelativeToCRLIssuer"));
			gnnames=new ArrayList();
			GeneralNames names=GeneralNames.getInstance(new ASN1InputStream(dp.getDistributionPoint().getDistributionPointName().getDERObject().getDEREncoded()).readObject());
			for(int j=0;j<names.size();j++)
				gnnames.add(new X509GeneralName(names.get(j)));
			
			return gnnames;
		}
		else
			return null;
	}

	/**
	 * CRL분배점 확장필드의 reasons 필드를 조회하며, 항상 null을 반환한다.
	 * @param index
	 * @return null
	 */
	public boolean[] getReasons(int index)
	{
		// The reason flags are read and discarded. Null is returned in every case, whether or not
		// reasons is present.
		DistributionPoint dp=_crlDps.get(index);
		if(dp.getReasons() != null)
		{
			ReasonFlags rs=dp.getReasons();
			rs.isUnused();
			rs.isKeyCompromise();
			rs.isCACompromise();
			rs.isAffiliationChanged();
			rs.isSuperseded();
			rs.isCessationOfOperation();
			rs.isCertificateHold();
			rs.isPrivilegeWithdrawn();
			rs.isAACompromise();
		}
		return null;
	}
	/**
	 * CRL 분배점 확장 필드의 분배점 총 갯수를 반환한다
	 * @return CRL 분배점 확장 필드의 분배점 총 갯수
	 */
	public int size()
	{
		return _crlDps.size();
	}
}
