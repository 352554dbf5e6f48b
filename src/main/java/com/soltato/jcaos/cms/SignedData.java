/*
 * Wraps a parsed CMS or PKCS#7 signedData structure and verifies the signature of every signer,
 * using either the embedded content or content the caller supplies. It can be built from raw
 * bytes, an InputStream, a ContentInfo or an ASN.1 SignedData. Each constructor stores the ASN.1
 * object and records whether a ContentInfo wrapper was present, so getEncoded can reproduce it.
 * Each then calls setSignedDataType, which labels the data "CMS" when an encapsulated content info
 * exists and "PKCS7" otherwise. Verification prepares the content in getTBHData, checks the signed
 * attributes, finds each signer's certificate with findSignerCert, and checks the signature with
 * that certificate's public key.
 */
package com.soltato.jcaos.cms;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.SignedAttributes;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.Signature;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.LogUtil;
import com.soltato.jcaos.util.encoders.Hex;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CMS형식의 서명데이터(signedData)를  다루는데 필요한 클래스입니다.<BR><BR>
 * CMS형식의 서명의 각 서명데이터를 검증하는 경우 등에 사용합니다.
 */
public class SignedData
{
	/**
	 * The parsed ASN.1 structure that every getter and both verify methods read; each constructor
	 * sets it.
	 */
	com.soltato.jcaos.asn1.cms.SignedData _signedData = null;
	byte[] _encodedSignedData = null;
	/**
	 * Holds "CMS" or "PKCS7" once setSignedDataType has run; getTBHData and getType depend on it.
	 */
	String _signedDataType = "";
	/**
	 * True when the input carried the signedData inside a ContentInfo, so getEncoded wraps its
	 * output the same way.
	 */
	boolean _wrapContentInfo = false;
	
    SignedData(ContentInfo contentInfo) throws IOException 
    {
    	// A ContentInfo of any other content type is rejected before its content is unwrapped.
    	if(!contentInfo.getContentType().getId().equals(OIDCms.id_signedData))
    		throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignedData"));
    	
    	_wrapContentInfo = true;
    	_signedData = com.soltato.jcaos.asn1.cms.SignedData.getInstance(contentInfo.getContent()); 
    	setSignedDataType();
    }
    
    SignedData(com.soltato.jcaos.asn1.cms.SignedData signedData)
    {
    	_wrapContentInfo = false;
    	_signedData = signedData;
    	setSignedDataType();
    }
    
    SignedData(byte[] signedData) throws IOException 
    {    	
    	// Only the first ASN.1 object in the array is read, and it must be a SEQUENCE to be
    	// accepted.
    	DERObject derObj = new ASN1InputStream(signedData).readObject();
    	if(!(derObj instanceof ASN1Sequence))
    		throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignedData"));
    	
    	// A ContentInfo sequence has exactly two elements (content type and content), while a
    	// SignedData sequence has at least four, so the element count alone decides whether to
    	// unwrap.
    	if(((ASN1Sequence)derObj).size() == 2)
    	{    	
	    	ContentInfo ci = ContentInfo.getInstance(derObj);
	    	if(!ci.getContentType().getId().equals(OIDCms.id_signedData))
	    		throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("SignedData"));
	    	
	    	_wrapContentInfo = true;
	    	_signedData = com.soltato.jcaos.asn1.cms.SignedData.getInstance(ci.getContent());
    	}
    	else 
    	{    		
    		_wrapContentInfo = false;
    		_signedData = com.soltato.jcaos.asn1.cms.SignedData.getInstance(derObj);
    	}
    	setSignedDataType();    	
    }
    
    /*
     * SignerIdentifier
     * => 인증서에 있는 signerId로 인증서를 찾는다.  
     */ 
    private X509Certificate findSignerCert(com.soltato.jcaos.asn1.cms.SignerIdentifier signerId)
    	throws IOException, ParsingException, NotExistSignerCertException
    {    	    	    	
    	// Only one of the two lookup keys gets filled: issuer and sn for an IssuerAndSerialNumber,
    	// or subjectKeyID otherwise. The loop below tests issuer to choose which matching rule
    	// applies.
    	X500Principal issuer = null;
    	DERInteger sn = null;
    	ASN1OctetString subjectKeyID = null;
    	Extension extSubjectKeyID = null;
    	
    	if(signerId.getSignerId() instanceof IssuerAndSerialNumber)
    	{
    		IssuerAndSerialNumber temp = IssuerAndSerialNumber.getInstance(signerId.getSignerId());
    		issuer = X500Principal.getInstance(temp.getIssuer());
    		sn = temp.getSerialNumber();    	
    	}
    	else
    		subjectKeyID = SubjectKeyIdentifier.getInstance(signerId.getSignerId());
    	
    	// With no certificate set, no signer can be found, so this fails the same way as an
    	// unmatched search.
    	if(_signedData.getCertificates() == null)
    		throw new NotExistSignerCertException(Resource.getErrMsg("err.signer.cert.not.exist"));
    	
    	int index = 0;
    	X500Principal parsedIssName = null;
    	// Scans the embedded certificates in stored order and returns the first match, so a later
    	// duplicate is never returned.
    	while(index < _signedData.getCertificates().size())
    	{
    		Certificate cert = Certificate.getInstance(_signedData.getCertificates().get(index).getCert());    	
    		
    		if (issuer != null)
    		{
    			parsedIssName = X500Principal.getInstance(cert.getTbsCertificate().getIssuer());
    			
	    		// A certificate matches when its issuer equals the signer's issuer, or when its
	    		// subject name string equals the issuer's name string. In both cases its serial
	    		// number must also equal sn.
	    		if ((parsedIssName.equals(issuer) || X500Principal.getInstance(cert.getTbsCertificate().getSubject()).getName().equals(issuer.getName()))
	    				&& sn.equals(cert.getTbsCertificate().getSerialNumber()))
	    			return X509Certificate.getInstance(cert.getDEREncoded());
	    	}
	    	else
	    	{
	    		// The extension value is an OCTET STRING that wraps the DER-encoded key
	    		// identifier, so it is parsed again before comparison. Certificates without this
	    		// extension are skipped.
	    		extSubjectKeyID = cert.getTbsCertificate().getExtensions().get(Extensions.SubjectkeyIdentifier);
	    		if(extSubjectKeyID != null && SubjectKeyIdentifier.getInstance(new ASN1InputStream(extSubjectKeyID.getExtnValue().getOctets()).readObject()).equals(subjectKeyID))
	    			return X509Certificate.getInstance(cert.getDEREncoded());
	    	}
	    	++index;
    	}
    	
    	throw new NotExistSignerCertException(Resource.getErrMsg("err.signer.cert.not.exist"));
    }
    
    /**
     * byte 배열로부터 <code>SignedData</code> 객체를 생성한다.
     * @param input <code>SignedData</code> 객체로 생성할 바이트 배열
     * @return 생성된 <code>SignedData</code> 객체
     */    
    public static SignedData getInstance(Object input) throws IOException 
    {
    	// Dispatches on the runtime type. Byte arrays and streams go through the byte constructor,
    	// which detects a ContentInfo wrapper by itself.
    	if(input instanceof byte[])    		
    		return new SignedData((byte[])input);
    	else if(input instanceof com.soltato.jcaos.asn1.cms.SignedData)
    		return new SignedData((com.soltato.jcaos.asn1.cms.SignedData)input);
    	else if(input instanceof ContentInfo)
    		return new SignedData((ContentInfo)input);    	
    	else if(input instanceof InputStream)    	    		
        {
    		// Reads the whole stream into memory in 4096-byte chunks until read returns -1. The
    		// stream is not closed here.
    		InputStream is = (InputStream)input;
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		byte[] buf = new byte[4096];
    		int n;
    		while((n = is.read(buf)) != -1) bos.write(buf, 0, n);
    		return new SignedData(bos.toByteArray());
        }
    	else
    		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }       
    
    /**
     * Only PKCS7 content whose type is not id-data is changed. Its first byte, the tag of the
     * DER-encoded content, is replaced with 0x04, the universal OCTET STRING tag. The result is
     * reparsed, and only the contents octets are returned. For example, 30 03 02 01 05 becomes 04
     * 03 02 01 05 and yields 02 01 05. Cloning first leaves the caller's array unchanged.
     */
    private byte[] getTBHData(String contentType, byte[] tbhData) 
			throws IOException
	{
    	if(_signedDataType.equals("PKCS7"))
		{    	
			if(!contentType.equals(OIDCms.id_data))    		
			{
    			tbhData = tbhData.clone();
    			tbhData[0] = 0x04;
    			return DEROctetString.getInstance(new ASN1InputStream(tbhData).readObject()).getOctets();
    		}    	
		}
		
		return tbhData;
	}

    /**
     * 현재 <code>SignedData</code> 객체에 포함된 인증서를 모두 획득한다.
     * @return <code>X509Certificate</code>객체를 원소로 같는 <code>ArrayList</code> 클래스객체
     */    
    public ArrayList getCertificates() throws IOException
    {    	
    	// Returns an empty list, not null, when the certificate set is absent. Each entry is
    	// encoded again and parsed into an X509Certificate.
    	ArrayList ret = new ArrayList();
    	if(_signedData.getCertificates() == null)
    		return ret;
    	
    	for(int i = 0; i < _signedData.getCertificates().size(); i++)
    		ret.add(X509Certificate.getInstance(_signedData.getCertificates().get(i).getCert().getDERObject().getEncoded()));
    	return ret;
    }   
    
    /**
     * 현재 <code>SignedData</code> 객체에 포함된 서명할 원본값을 획득한다.
     * @return 서명할 원본값
     */      
    public byte[] getContent()
    {    	
    	// For CMS, returns the eContent octets, or null when the content is detached. For PKCS7,
    	// id-data content is unwrapped from its octet string. Any other content type is returned
    	// as its full DER encoding with tag and length, which getTBHData later strips during
    	// verify.
    	byte[] ret = null;
    	if (_signedData.getEncapContentInfo() != null)
    	{
	    	if (_signedData.getEncapContentInfo().getEContent() == null)
	    		return null;
	    	else
	    		ret = _signedData.getEncapContentInfo().getEContent().getOctets();
    	}    	
    	else
    	{
    		if(_signedData.getContentInfo().getContent() == null)
    			return null;
    		else 
    			if(_signedData.getContentInfo().getContentType().getId().equals(OIDCms.id_data))
        			ret = DEROctetString.getInstance(_signedData.getContentInfo().getContent()).getOctets();
        		else
        			ret = _signedData.getContentInfo().getContent().getDERObject().getDEREncoded();
    	}

    	return ret;
    }
    
    /**
     * 현재 <code>SignedData</code> 객체에 포함된 서명할 원본값의 타입을 획득한다.
     * @return 서명할 원본값의 타입(e.g. "1.2.410.200005.1.1.1")
     */     
    public String getContentType()
    {    	
    	// CMS reads the type from the encapsulated content info; PKCS7 reads it from the inner
    	// ContentInfo.
    	if(_signedData.getEncapContentInfo() != null)
    		return _signedData.getEncapContentInfo().getEContentType().getId();
    	else
    		return _signedData.getContentInfo().getContentType().getId();
    }
    
    /**
     * 현재 <code>SignedData</code> 객체에 포함된 다이제스트 알고리즘을 모두 획득한다.
     * @return 다이제스트 알고리즘 명들을 원소로 같는 <code>ArrayList</code> 객체
     */     
    public ArrayList getDigestAlgorithms()
    {
    	// Collects the name string of each digest algorithm identifier in stored order, keeping
    	// duplicates.
    	ArrayList ret = new ArrayList();
    	for(int i = 0; i < _signedData.getDigestAlgorithms().size(); i++)
    		ret.add(_signedData.getDigestAlgorithms().get(i).getString());    	
    	return ret;
    }
    
    /**
     * 현재 <code>SignedData</code> 객체의 인코딩된 값을 반환한다.
     * @return <code>SignedData</code>객체의 인코딩된 값
     */     
    public byte[] getEncoded() throws IOException
    {
    	// Restores the ContentInfo wrapper only when the input had one, so the output has the same
    	// outer form as the input.
    	if(_wrapContentInfo)
    		return new ContentInfo(OIDCms.id_signedData, _signedData).getEncoded();
    	else
    		return _signedData.getEncoded();
    }
    
    /**
     * signerId로부터 서명인증서를 구한다.
     * @param signerId 서명자독립식별자(e.g. IssuerAndSerialNumber)
     * @return <code>X509Certificate</code>객체 
     */
    public X509Certificate getSignerCert(SignerIdentifier signerId) 
		throws NotExistSignerCertException, ParsingException, IOException
	{    			
    	// Re-encodes the public SignerIdentifier and parses it into the ASN.1 form that
    	// findSignerCert expects. Throws NotExistSignerCertException when no embedded certificate
    	// matches.
    	return findSignerCert(com.soltato.jcaos.asn1.cms.SignerIdentifier.getInstance(new ASN1InputStream(signerId.getEncoded()).readObject()));
	}
    
    /**
     * 현재 <code>SignedData</code> 객체에 포함된 모든 <code>SignerInfo</code>객체를 구한다. 
     * @return SignerInfo객체를 원소로 갖는 ArrayList 클래스객체
     */     
    public ArrayList getSignerInfos() throws IOException
    {
    	// Each SignerInfo is built from the DER encoding of the matching ASN.1 signer info, in
    	// stored order.
    	ArrayList ret = new ArrayList();
    	for(int i = 0; i < _signedData.getSignerInfos().size(); i++)
    		ret.add(new SignerInfo(_signedData.getSignerInfos().get(i).getDEREncoded()));
    	
    	return ret;
    }
    
    /**
     * 현재 <code>SignedData</code> 객체의 타입을 획득한다.
     * @return 객체의 타입(CMS or PKCS7)
     */         
    public String getType()
    {
    	return _signedDataType;
    }

    /**
     * 현재 <code>SignedData</code> 객체의 버전을 획득한다.
     * @return 객체의 버전(e.g. 1)
     */         
    public int getVersion()
    {
    	return _signedData.getVersion().getValue().intValue();
    }
    
    void setSignedDataType()
    {		    	
    	// An encapsulated content info appears only in the CMS form, so its absence is taken to
    	// mean PKCS7.
    	if(_signedData.getEncapContentInfo() != null)
			_signedDataType = "CMS";    	
		else
			_signedDataType = "PKCS7";
    }
    
    /**
     * 현재 <code>SignedData</code>객체를 구성하는 모든<code>SignerInfo</code>객체의 서명값을 모두 검증한다.
     * 이 메소드는 원문은 현재 <code>SignedData</code>객체에 포함된 데이터를 사용한다.
     * 만일 디자인상 따로 재첨부하는 형식이면 {@link SignedData#verify(byte[])}를 사용하라.
     * 
     * @exception ParsingException 서명데이터 파싱오류가 발생한 경우
     * @exception NoSuchAlgorithmException 알고리즘오류가 발생한 경우
     * @exception NotExistSignerCertException 검증용인증서를 찾을수 없는 경우
     * @exception AlgorithmException 적합하지 않는 알고리즘이 사용된경우
     */          
    public void verify() throws ParsingException, NoSuchAlgorithmException, NotExistSignerCertException, AlgorithmException,IOException
    {
    	// Detached data has no embedded content, so this throws ParsingException; callers must
    	// pass that content to verify(byte[]) instead.
    	byte[] tbhData = getContent();
    	if(tbhData == null)
    		throw new ParsingException(Resource.getErrMsg("err.empty.content.use.other"));
    	
    	verify(tbhData);    	
    }
    
    /**
     * 현재 <code>SignedData</code>객체를 구성하는 모든<code>SignerInfo</code>객체의 서명값을 모두 검증한다.
     * 이 메소드 원문을 검증하딩할 원문을 인자값으로 받는다.
     * @param signedContent 원문
     * @exception ParsingException 서명데이터 파싱오류가 발생한 경우
     * @exception NoSuchAlgorithmException 알고리즘오류가 발생한 경우
     * @exception NotExistSignerCertException 검증용인증서를 찾을수 없는 경우
     * @exception AlgorithmException 적합하지 않는 알고리즘이 사용된경우
     */    
    public void verify(byte[] signedContent) 
    	throws ParsingException, NoSuchAlgorithmException, NotExistSignerCertException, AlgorithmException,IOException
    {							
    	// 원문 타입 구하기 
    	DERObjectIdentifier contentType = null;    	
    	// This content type is later compared with each signer's contentType attribute and passed
    	// to getTBHData.
    	if(_signedData.getEncapContentInfo() != null)
    		contentType = _signedData.getEncapContentInfo().getEContentType();    			    		
    	else
    		contentType = _signedData.getContentInfo().getContentType();    		
    	
    	// 원문을 header가 붙었으면 떼어야 한다.
    	byte[] tbhData = getTBHData(contentType.getId(), signedContent);
    	
    	// 모든 SignerInfo에 대해
    	for(int i = 0; i < _signedData.getSignerInfos().size(); i++)
    	{
    		// Each signer is checked in order, and the first failure throws, so later signers are
    		// not checked.
    		LogUtil.append(" +- " + i + " 번째 서명자  정보 ");

    		com.soltato.jcaos.asn1.cms.SignerInfo si = _signedData.getSignerInfos().get(i);    		
    		// Without signed attributes, the signature covers the content itself. With them, it
    		// covers the DER encoding of the attribute set, assigned at the end of this block.
    		byte[] tbsData = tbhData;
    		// 서명속성값 검증 
    		if(si.getSignedAttrs() != null)
    		{
    			LogUtil.append("  +- 서명 속성 검증 ");
    			
    			// The contentType attribute is optional here, and only its first value is
    			// compared.
    			Attribute ctAttr = si.getSignedAttrs().get(SignedAttributes.ContentType);
    			if(ctAttr != null)
    			{
    				DERObjectIdentifier contentTypeAttr = DERObjectIdentifier.getInstance(ctAttr.getAttrValues().get(0));    				
    				LogUtil.append("   +- contentType : " + contentTypeAttr.getId());
    				if(!contentTypeAttr.equals(contentType))
    					throw new ParsingException(Resource.getErrMsg_VeifySignAttr(i, "contentType"));
    			}
    			
    			// When signed attributes exist, messageDigest is required. The content is hashed
    			// with the signer's digest algorithm and compared with the stored value using
    			// MessageDigest.isEqual.
    			Attribute mdAttr = si.getSignedAttrs().get(SignedAttributes.MessageDigest);
    			if(mdAttr != null)
    			{
    				byte[] om = DEROctetString.getInstance(mdAttr.getAttrValues().get(0)).getOctets();
    				byte[] cm = MessageDigest.getInstance(si.getDigestAlgorithm().getString()).digest(tbhData);    				    				
    				LogUtil.append("   +- messageDigest : " + new String(Hex.encode(om)));
    				if(!com.soltato.jcaos.crypto.MessageDigest.isEqual(om, cm))
    					throw new ParsingException(Resource.getErrMsg_VeifySignAttr(i, "messageDigest"));    					
    			}
    			else
    				throw new ParsingException(Resource.getErrMsg_VeifySignAttr(i, "messageDigest"));
    			
    			// From here on, the signature is checked against the encoded signed attributes
    			// rather than the content.
    			tbsData = si.getSignedAttrs().getDEREncoded();
    		}
    		
    		// 서명값 검증 
    		X509Certificate signerCert = findSignerCert(si.getSid());
    		
    		// When the signature algorithm name lacks "with", the digest name is put in front. For
    		// example, digest "SHA256" and algorithm "RSA" give "SHA256withRSA".
    		String sigAlg = si.getSignatureAlgorithm().getString();
    		if(sigAlg.indexOf("with") == -1)
    			sigAlg = si.getDigestAlgorithm().getString() + "with" + sigAlg;    		
    		// Any exception from the logging, lookup, initialization or verification below is
    		// rethrown as AlgorithmException. Its message carries the signer's subject DN and the
    		// original message.
    		try    		
    		{
        		LogUtil.append("  +- 서명값 검증");
        		LogUtil.append("    +- 서명 알고리즘 : " + sigAlg);
        		LogUtil.append("    +- 원본 (길이 : " + tbsData.length + ")");
        		LogUtil.append("       ", tbsData);
        		LogUtil.append("    +- 서명값 (길이 : " + si.getSignature().getOctets().length + ")");
        		LogUtil.append("       ", si.getSignature().getOctets());
    			Signature verifier = Signature.getInstance(sigAlg);
    			verifier.initVerify(signerCert.getPublicKey());
    			verifier.verify(tbsData, si.getSignature().getOctets());
    		}
    		catch(Exception e)
    		{
    			throw new AlgorithmException(Resource.getErrMsg_VeifySignWithDN(signerCert.getSubjectDN().getName(), e.getMessage()));
    		}
    	}    	
   	}
}
