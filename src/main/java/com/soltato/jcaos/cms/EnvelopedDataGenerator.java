/*
 * Builds DER-encoded CMS EnvelopedData: the content is encrypted once with a symmetric key, and
 * that key is encrypted separately for each recipient certificate with its public key.
 * Configuration setters must come before the calls that use them. addRecipient consumes the
 * identifier mode and the key, creating the shared key on first use. generate requires at least
 * one recipient and some content; it encrypts the content and assembles version, recipient list
 * and encrypted content, optionally inside a ContentInfo.
 */
package com.soltato.jcaos.cms;

import com.soltato.crypto.AlgorithmException;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.EncryptedContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.RecipientInfo;
import com.soltato.jcaos.asn1.cms.RecipientInfos;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.KeyGenerator;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;

public class EnvelopedDataGenerator {
	/**
	 * Modes for setRecipientIdentifier; addRecipient treats any value other than
	 * ISSUER_AND_SERIALNUM as subject key identifier.
	 */
	public static final int RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM = 1;
	public static final int RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER = 2;
	/**
	 * Output forms for addOption; generate wraps the result only for ENVELOPED_WITH_CONTENTINFO.
	 */
	public static final int ENVELOPED_WITH_CONTENTINFO = 0;
	public static final int ENVELOPED_NO_CONTENTINFO = 1;

	byte[] _content;
	String _contentType;
	int _option;
	int _recipientIdentifier;
	RecipientInfos _ris;
	SecretKey _secretKey;
	/**
	 * Full cipher transformation: the part before its first slash names the key algorithm, and the
	 * part before its last slash becomes the content algorithm identifier.
	 */
	String _cipherAlg;

	public EnvelopedDataGenerator() { init(); }

	public EnvelopedDataGenerator(String algorithm) {
		 init();
		 // Replaces the default cipher set by init with the given algorithm in CBC mode with PKCS5
		 // padding.
		 _cipherAlg = algorithm + "/CBC/PKCS5Padding";
	}


	private void generateSecretKey() throws NoSuchAlgorithmException
	{
		// The key is created once and reused for the content and for every recipient, so all
		// recipients unwrap the same key.
		if (_secretKey != null) return;

		int i, j;
		// For example, in "SEED/CBC/PKCS5Padding" the first slash is at index 4, so KeyGenerator
		// gets "SEED".
		j = _cipherAlg.length() - 1;
		for (i = 0; i < _cipherAlg.length(); i++)
			if (_cipherAlg.charAt(i) == '/') { j = i; break; }
		_secretKey = KeyGenerator.getInstance(_cipherAlg.substring(0, j)).generate();
	}


	/**
	 * Version 2 when subject key identifiers are used, as CMS requires, otherwise 0; it reads the
	 * mode current at generate time.
	 */
	private int setVersion() {
		int version = 0;
		if(_recipientIdentifier == RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER) version = 2;
		return version;
	}

	public void addOption(int option) {
		_option = option;
	}

	public void addRecipient(X509Certificate x509cert) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchModeException, AlgorithmException {

		Certificate certificate = Certificate.getInstance(new ASN1InputStream(x509cert.getEncoded()).readObject());
		int keyTransversion = 0;

		// Each recipient's version and identifier form follow the mode set at the time of this
		// call.
		if(_recipientIdentifier == RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER) keyTransversion = 2;
		com.soltato.jcaos.asn1.cms.RecipientIdentifier rid = null;

		if(_recipientIdentifier == RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM) {
			rid = com.soltato.jcaos.asn1.cms.RecipientIdentifier.getInstance(new IssuerAndSerialNumber(certificate.getTbsCertificate().getIssuer(), certificate.getTbsCertificate().getSerialNumber().getValue()));
		}

		else {
			Extension extension = certificate.getTbsCertificate().getExtensions().get(Extensions.SubjectkeyIdentifier);
			rid = com.soltato.jcaos.asn1.cms.RecipientIdentifier.getInstance(DEROctetString.getInstance(new ASN1InputStream(extension.getExtnValue().getOctets()).readObject()));
		}

		// Uses the certificate's public key algorithm as the key-encryption algorithm and records
		// it in the recipient entry, so decrypt can pick the same cipher.
		AlgorithmIdentifier ai = AlgorithmIdentifier.getInstance(certificate.getTbsCertificate().getSubjectPublicKeyInfo().getAlgorithm());

		 generateSecretKey();

		Cipher encKey = Cipher.getInstance(ai.getString() + "/NONE/NoPadding");
		// 1: encrypt mode
		encKey.init(Cipher.ENCRYPT_MODE,x509cert.getPublicKey());
		// Encrypts the raw bytes of the shared content key with this recipient's public key.
		byte[] encryptedKey = encKey.doFinal(_secretKey.getKey());

		com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo keyTrans = new com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo(keyTransversion, rid, ai, encryptedKey);
		RecipientInfo recipientInfo = new RecipientInfo(keyTrans);
		_ris.add(recipientInfo);
	}

	public byte[] generate() throws UseOrderException, NoSuchPaddingException, NoSuchAlgorithmException, NoSuchModeException, AlgorithmException, IOException {
		int version;
		version = setVersion();

		// Order checks: addRecipient and setContent must have been called. With at least one
		// recipient added, _secretKey is already set.
		if (_ris.size() == 0) throw new UseOrderException(Resource.getErrMsg("err.must.add.recip"));
		if (_content == null) throw new UseOrderException(Resource.getErrMsg("err.must.set.content"));

		// generate EncryptedContentInfo
		int i, j;
		j = 0;
		// Cuts at the last slash: "SEED/CBC/PKCS5Padding" gives j = 8 and the identifier
		// "SEED/CBC", and the IV goes into its parameters as an OCTET STRING.
		for(i = _cipherAlg.length() - 1; i >= 0;i--) {
			if(_cipherAlg.charAt(i) == '/') {
				j = i;
				break;
			}
		}
		AlgorithmIdentifier contentEncryption = AlgorithmIdentifier.getInstance(_cipherAlg.substring(0,j ),new DEROctetString(_secretKey.getIV()));

		Cipher cipher = Cipher.getInstance(_cipherAlg);
		cipher.init(Cipher.ENCRYPT_MODE,_secretKey);
		byte[] encryptedContent = cipher.doFinal(_content);

		EncryptedContentInfo eci = new EncryptedContentInfo(_contentType,contentEncryption,encryptedContent);
		com.soltato.jcaos.asn1.cms.EnvelopedData envelopedData = new com.soltato.jcaos.asn1.cms.EnvelopedData(version, _ris, eci);
		if(_option == ENVELOPED_WITH_CONTENTINFO) {
			ContentInfo ci = new ContentInfo(OIDCms.id_envelopedData ,envelopedData);
			return ci.getDEREncoded();
		}
		return envelopedData.getDEREncoded();
	}

	public SecretKey getSecretKey() {
		return _secretKey;
	}

	/**
	 * Resets the defaults: SEED in CBC with PKCS5 padding, issuer-and-serial identifiers,
	 * ContentInfo wrapping and the plain data content type.
	 */
	void init() {
		_cipherAlg = "SEED/CBC/PKCS5Padding";
		_recipientIdentifier = RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM;
		_ris = new RecipientInfos();
		_secretKey = null;
		_content = null;
		_contentType = OIDCms.id_data;
		_option = ENVELOPED_WITH_CONTENTINFO;
	 }

	 public void setContent(byte[] content) {
		 _content = content;
	 }

	 public void setContent(byte[] content,String contentType) {
		 _contentType = contentType;
		 _content = content;
	 }

	 public void setRecipientIdentifier(int recipientIdentifier) {
		 _recipientIdentifier = recipientIdentifier;
	 }

	 /**
	  * Replaces the key and derives the cipher from the key's algorithm. Call it before
	  * addRecipient, since recipients added earlier hold the previous key.
	  */
	 public void setSecretKey(SecretKey secretKey) {
		 _secretKey = secretKey;
		 _cipherAlg = secretKey.getAlgorithm() + "/CBC/PKCS5Padding";
	 }

}
