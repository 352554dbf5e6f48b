/*
 * Wraps a CMS EnvelopedData structure so its content can be read and decrypted with a recipient's
 * certificate and private key. getInstance accepts DER bytes, an InputStream, a parsed ASN.1
 * EnvelopedData or a ContentInfo. Each path records whether the input came inside a ContentInfo,
 * so getEncoded can give back the same form. decrypt finds the key-transport recipient entry that
 * matches the certificate and unwraps the content-encryption key with the private key. It then
 * decrypts the content with that key and the IV carried in the algorithm parameters, and keeps the
 * unwrapped key for getSecretKey.
 */
package com.soltato.jcaos.cms;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.RecipientInfos;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.NotForUserException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EnvelopedData {
	/**
	 * Parsed structure that every accessor reads; a constructor sets it once.
	 */
	com.soltato.jcaos.asn1.cms.EnvelopedData _envelopedData = null;
	/**
	 * Null until decrypt succeeds; after that it holds the unwrapped content-encryption key.
	 */
	SecretKey _secretKey = null;
	/**
	 * True when the input arrived inside a ContentInfo; getEncoded uses it to wrap the output the
	 * same way.
	 */
	protected boolean _wrapContentInfo;

	EnvelopedData(ContentInfo contentInfo) {
			// Rejects a ContentInfo whose content type is anything other than enveloped data,
			// before the content is parsed.
			if(!contentInfo.getContentType().getId().equals(OIDCms.id_envelopedData)) throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EnvelopedData"));
			_wrapContentInfo = true;
			_envelopedData = com.soltato.jcaos.asn1.cms.EnvelopedData.getInstance(contentInfo.getContent());
	}

    EnvelopedData(com.soltato.jcaos.asn1.cms.EnvelopedData envelopedData) {
    	_wrapContentInfo = false;
    	_envelopedData = envelopedData;
    }

	EnvelopedData(byte[] envelopedData) throws IOException {
		DERObject key = new ASN1InputStream(envelopedData).readObject();
		if( !( key instanceof ASN1Sequence)) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EnvelopedData"));
		}
		// A two-element sequence is taken as a ContentInfo (content type plus content). A bare
		// EnvelopedData always has at least version, recipientInfos and encryptedContentInfo, so
		// it never has exactly two elements. In the else branch _wrapContentInfo keeps its default
		// of false.
		if( ((ASN1Sequence)key).size() == 2) {
			ContentInfo ci = ContentInfo.getInstance(key);
			if(!ci.getContentType().getId().equals(OIDCms.id_envelopedData)) throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EnvelopedData"));
			_wrapContentInfo = true;
			_envelopedData = com.soltato.jcaos.asn1.cms.EnvelopedData.getInstance(ci.getContent());
		}
		else _envelopedData = com.soltato.jcaos.asn1.cms.EnvelopedData.getInstance(key);
	}

	/**
	 * Returns the first key-transport recipient entry whose identifier matches the certificate,
	 * either by issuer and serial number or by subject key identifier.
	 */
	private com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo findRecipientInfo(Certificate cert)
		throws ParsingException , NotForUserException, IOException  {
		RecipientInfos recipientInfos = _envelopedData.getRecipientInfos();
		X500Principal issuer = X500Principal.getInstance( cert.getTbsCertificate().getIssuer());
		DERInteger serialNumber = cert.getTbsCertificate().getSerialNumber();
		Extension si = cert.getTbsCertificate().getExtensions().get(Extensions.SubjectkeyIdentifier);
		// Subject key identifier of the certificate, or null when the extension is absent; a null
		// id means no subjectKeyIdentifier entry can match.
		ASN1OctetString id = (si!=null?SubjectKeyIdentifier.getInstance(new ASN1InputStream(si.getExtnValue().getOctets()).readObject()):null);
		// set when a recipient info of an unsupported (non key-transport) type was seen
		boolean bOtherRi = false;
		for(int i = 0; i < recipientInfos.size(); i++) {
			DEREncodable ridi = recipientInfos.get(i).getRecipientInfo();
			if( !(ridi instanceof com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo)) {
				bOtherRi = true;
				continue;
			}
			com.soltato.jcaos.asn1.cms.RecipientIdentifier ri = ((com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo)ridi).getRid();
			DEREncodable riCompare = ri.getRecipientIdentifier();
		    boolean bSame = true;
		    if(riCompare instanceof IssuerAndSerialNumber) {
		    	IssuerAndSerialNumber sN = (IssuerAndSerialNumber)riCompare;
		    	X500Principal issuerCompare = X500Principal.getInstance( sN.getIssuer());
		    	DERInteger serialNumberCompare = sN.getSerialNumber();
		    	if( !issuer.equals(issuerCompare) || !serialNumber.equals(serialNumberCompare)) {
		    		bSame = false;
		    	}
		    }
		    else if (riCompare instanceof SubjectKeyIdentifier) {
		    	SubjectKeyIdentifier ski = SubjectKeyIdentifier.getInstance(riCompare);
		    	if(id == null || !id.equals(ski)) bSame = false;
		    }
		    if(!bSame) continue;
			return com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo.getInstance(ridi);
		}
		// Tells the two failures apart. If entries of other types were skipped, the matching
		// recipient may be among them, so a parsing error is reported rather than not-for-user.
		if(bOtherRi == true) throw new ParsingException(Resource.getErrMsg("err.recip.info.not.work"));
		throw new NotForUserException(Resource.getErrMsg("err.no.recip.info"));
	}

	/**
	 * Dispatches on the runtime type of obj; any other type, null included, falls through to
	 * IllegalArgumentException.
	 */
	public static EnvelopedData getInstance(Object obj) throws IOException {
		if(obj instanceof byte[]) {
			return new EnvelopedData((byte[])obj);
		}
		else if(obj instanceof com.soltato.jcaos.asn1.cms.EnvelopedData) {
			return new EnvelopedData((com.soltato.jcaos.asn1.cms.EnvelopedData)obj);
		}
		else if(obj instanceof ContentInfo) {
			return new EnvelopedData((ContentInfo)obj);
		}
		else if (obj instanceof InputStream) {
			// Reads the stream to its end into memory and then parses it as bytes; the stream is
			// not closed here, so the caller keeps ownership of it.
			InputStream is = (InputStream) obj;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while((n = is.read(buf)) != -1) bos.write(buf, 0, n);
			return new EnvelopedData(bos.toByteArray());
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public byte[] decrypt(X509Certificate x509cert,PrivateKey priKey) throws IOException, ParsingException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchModeException, NotForUserException, AlgorithmException {

		com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo ri;
		// Passes the certificate through its encoding to get the ASN.1 Certificate form that
		// findRecipientInfo compares against; NotForUserException propagates when no entry
		// matches.
		ri = findRecipientInfo(Certificate.getInstance(new ASN1InputStream(x509cert.getEncoded()).readObject()));

		// The key-encryption algorithm name comes from the recipient entry, and the raw
		// private-key operation recovers the bytes of the content-encryption key.
		Cipher encKey = Cipher.getInstance( (ri.getKeyEncryptionAlgorithm().getString() +"/NONE/NoPadding") );
		// 2: decrypt mode
		encKey.init(Cipher.DECRYPT_MODE, priKey);
		byte[] content = encKey.doFinal(ri.getEncryptedKey().getOctets());

		String alg = _envelopedData.getEncryptedContentInfo().getContentEncryptionAlgorithm().getString();
		// Reads the IV back from the algorithm parameters, where EnvelopedDataGenerator stores it
		// as an OCTET STRING.
		byte[] iv = DEROctetString.getInstance(_envelopedData.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameters()).getOctets();
		// Cuts the algorithm name at its first slash to get the bare cipher name for the key; for
		// example "SEED/CBC" gives j = 4 and "SEED".
		int j = alg.length() - 1;
		for(int i = 0; i < alg.length(); i++) {
			if(alg.charAt(i) == '/') {
				j = i;
				break;
			}
		}
		_secretKey = new SecretKey(alg.substring(0,j),content,iv);


		// The mode stays in alg, so "SEED/CBC" becomes "SEED/CBC/PKCS5Padding", the same padding
		// the generator encrypts with.
		Cipher cipher = Cipher.getInstance(alg + "/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,_secretKey);
		return cipher.doFinal(_envelopedData.getEncryptedContentInfo().getEncryptedContent().getOctets());
	}

	/**
	 * Returns the stored algorithm name, which for content from this package's generator is cipher
	 * plus mode, such as "SEED/CBC".
	 */
	public String getContentEncryptionAlgorithm() {
		return _envelopedData.getEncryptedContentInfo().getContentEncryptionAlgorithm().getString();
	}

	public String getContentType() {
		return _envelopedData.getEncryptedContentInfo().getContentType().getId();
	}

	/**
	 * Wraps the output in a ContentInfo only when the input was wrapped, so the output keeps the
	 * input's form.
	 */
	public byte[] getEncoded() throws IOException {
		if( _wrapContentInfo ) return new ContentInfo(OIDCms.id_envelopedData,_envelopedData).getEncoded();
		return _envelopedData.getEncoded();
	}

	public byte[] getEncryptedContent() {
		return _envelopedData.getEncryptedContentInfo().getEncryptedContent().getOctets();
	}

	/**
	 * Builds a public wrapper for each recipient entry by re-encoding it. Unlike
	 * findRecipientInfo, which skips other entry types, this throws ParsingException as soon as it
	 * meets one.
	 */
	public ArrayList getRecipientInfos() throws ParsingException, IOException {
		ArrayList list;
		list = new ArrayList();
		for(int i = 0; i < _envelopedData.getRecipientInfos().size(); i++) {
			DEREncodable ridi = _envelopedData.getRecipientInfos().get(i).getRecipientInfo();
			if( !(ridi instanceof com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo)) {
				throw new ParsingException(Resource.getErrMsg("err.recip.info.not.work"));
			}
			list.add(new KeyTransRecipientInfo(((com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo)ridi).getDEREncoded()));
		}
		return list;
	}

	/**
	 * Null until decrypt has run successfully.
	 */
	public SecretKey getSecretKey() {
		return _secretKey;
	}

	public int getVersion() {
		return _envelopedData.getVerion().getValue().intValue();
	}

}
