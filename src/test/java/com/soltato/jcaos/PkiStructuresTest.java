/*
 * All tests share one RSA key pair and certificates from cert(), whose subject and authority key
 * identifiers hold KEY_ID unless a test passes another. The OCSP tests depend on that identifier.
 * The PKCS#12 and CMS tests compare what they read back with the same key and certificate bytes.
 * Where BouncyCastle or the JDK can parse the same bytes, they are used as a second reader.
 */
package com.soltato.jcaos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.UnprotectedAttributes;
import com.soltato.jcaos.cms.EnvelopedData;
import com.soltato.jcaos.cms.EnvelopedDataGenerator;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.ocsp.CertID;
import com.soltato.jcaos.ocsp.OCSPRequest;
import com.soltato.jcaos.ocsp.OCSPRequestGenerator;
import com.soltato.jcaos.ocsp.Request;
import com.soltato.jcaos.pkcs.PKCS12;
import com.soltato.jcaos.x509.X509Certificate;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.AuthenticatedSafe;
import org.bouncycastle.asn1.pkcs.CertBag;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Date;

/** OCSP request, PKCS#12 and CMS enveloped data and its attributes, each made and read back through com.soltato.jcaos */
public class PkiStructuresTest {
	/**
	 * Twenty bytes used as the subject key identifier and, by default, as the authority key
	 * identifier that the OCSP request later carries.
	 */
	static final byte[] KEY_ID = "0123456789abcdefghij".getBytes();
	static final KeyPair KP;
	static {
		// The key pair is generated once per class and reused by every certificate and key the
		// tests build. Checked exceptions are wrapped because a static initializer cannot throw
		// them.
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(1024);
			KP = kpg.generateKeyPair();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static X509Certificate cert() throws Exception {
		return cert(77, new AuthorityKeyIdentifier(KEY_ID));
	}

	/** a self-signed certificate with a subject key identifier and the given authority key identifier, made with BouncyCastle's ASN.1 types */
	static X509Certificate cert(int serial, AuthorityKeyIdentifier aki) throws Exception {
		// The same identifier is written inside the TBS part and outside it, where a certificate
		// needs the two to agree.
		AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		g.setSerialNumber(new ASN1Integer(serial));
		g.setSignature(sigAlg);
		g.setIssuer(new X500Name("CN=User,O=Test,C=KR"));
		g.setSubject(new X500Name("CN=User,O=Test,C=KR"));
		// 86400000 ms is one day, so the certificate is valid from a day before its creation to a
		// day after.
		g.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
		g.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(KP.getPublic().getEncoded()));
		ExtensionsGenerator eg = new ExtensionsGenerator();
		eg.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(KEY_ID));
		eg.addExtension(Extension.authorityKeyIdentifier, false, aki);
		g.setExtensions(eg.generate());
		TBSCertificate tbs = g.generateTBSCertificate();
		// The RSA signature covers the DER encoding of the TBS part. The certificate is then the
		// SEQUENCE of that part, the algorithm and the signature as a BIT STRING.
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(KP.getPrivate());
		s.update(tbs.getEncoded("DER"));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbs);
		v.add(sigAlg);
		v.add(new DERBitString(s.sign()));
		return X509Certificate.getInstance(new DERSequence(v).getEncoded("DER"));
	}

	static PrivateKey key() throws Exception {
		// Each call wraps the same private key encoding, so keys from separate calls have equal
		// bytes, which the PKCS#12 and CMS tests compare.
		return PrivateKey.getInstance(KP.getPrivate().getEncoded());
	}

	@Test
	public void signedOcspRequestIsBuiltAndReadBack() throws Exception {
		X509Certificate cert = cert();
		OCSPRequestGenerator g = new OCSPRequestGenerator();
		g.addRequestCert(cert);
		// The request is signed with the certificate's own key and re-parsed from its encoding, so
		// the assertions below read a decoded request.
		OCSPRequest req = OCSPRequest.getInstance(g.generate(cert, key(), "SHA256").getEncoded());

		assertEquals(8, req.getNonce().length);
		assertArrayEquals(new String[] { "1.3.6.1.5.5.7.48.1.1" }, req.getAcceptableResponseTypes());
		assertEquals(cert.getSubjectDN().getName(), req.getRequestorName().getName());
		CertID id = ((Request) req.getRequestList().get(0)).getCertID();
		assertEquals(77, id.getSerialNumber().intValue());
		// The issuer key hash comes out equal to KEY_ID, the value placed in the certificate's
		// authority key identifier.
		assertArrayEquals(KEY_ID, id.getIssuerKeyHash());
		assertEquals("SHA256withRSA", req.getSignatureAlgorithm());
		// BouncyCastle reads the request too, and the signature covers its TBSRequest
		org.bouncycastle.asn1.ocsp.OCSPRequest bc = org.bouncycastle.asn1.ocsp.OCSPRequest.getInstance(req.getEncoded());
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(KP.getPublic());
		s.update(bc.getTbsRequest().getEncoded("DER"));
		assertTrue(s.verify(req.getSignature()));
	}

	@Test(expected = ParsingException.class)
	public void ocspRequestForACertificateWhoseAuthorityKeyIdentifierHoldsNoKeyIdIsRefused() throws Exception {
		OCSPRequestGenerator g = new OCSPRequestGenerator();
		// This authority key identifier names an issuer and a serial but holds no key id, and
		// generate() must throw for it.
		g.addRequestCert(cert(77, new AuthorityKeyIdentifier(new GeneralNames(new GeneralName(new X500Name("CN=CA"))), java.math.BigInteger.ONE)));
		g.generate();
	}

	@Test
	public void pkcs12ExportIsReadBackAndByTheJdk() throws Exception {
		X509Certificate cert = cert();
		PKCS12 p12 = new PKCS12("secret");
		p12.add(cert, key());
		byte[] pfx = p12.exportPFX();

		PKCS12 back = new PKCS12("secret");
		back.importPFX(pfx);
		// Importing with the same password must give back the exact certificate and key bytes that
		// went in.
		assertArrayEquals(cert.getEncoded(), ((X509Certificate) back.getCerts().get(0)).getEncoded());
		assertArrayEquals(key().getKey(), ((PrivateKey) back.getPriKeys().get(0)).getKey());

		KeyStore ks = KeyStore.getInstance("PKCS12");
		// The JDK's PKCS12 KeyStore must open the same file with the same password. The first
		// alias is taken because only one entry was added.
		ks.load(new ByteArrayInputStream(pfx), "secret".toCharArray());
		String alias = ks.aliases().nextElement();
		assertArrayEquals(KP.getPrivate().getEncoded(), ks.getKey(alias, "secret".toCharArray()).getEncoded());
	}

	@Test
	public void pkcs12WhoseCertificatesComeInAnotherOrderThanItsKeysIsRead() throws Exception {
		org.bouncycastle.asn1.ASN1EncodableVector bags = new org.bouncycastle.asn1.ASN1EncodableVector();
		// Two key bags with local key ids 1 and 2 hold the same key. The certificate bags follow
		// in the order 2, 1, each tagged with the id equal to its serial.
		for (int id : new int[] { 1, 2 })
			bags.add(new SafeBag(PKCSObjectIdentifiers.keyBag, PrivateKeyInfo.getInstance(KP.getPrivate().getEncoded()), localKeyId(id)));
		for (int id : new int[] { 2, 1 })
			bags.add(new SafeBag(PKCSObjectIdentifiers.certBag, new CertBag(PKCSObjectIdentifiers.x509Certificate,
					new DEROctetString(cert(id, new AuthorityKeyIdentifier(KEY_ID)).getEncoded())), localKeyId(id)));
		// The bags sit in a plain data ContentInfo and the Pfx has no MAC data, so nothing is
		// encrypted or authenticated.
		ContentInfo safe = new ContentInfo(PKCSObjectIdentifiers.data, new DEROctetString(new DERSequence(bags)));
		byte[] pfx = new Pfx(new ContentInfo(PKCSObjectIdentifiers.data,
				new DEROctetString(new AuthenticatedSafe(new ContentInfo[] { safe }))), null).getEncoded("DER");

		PKCS12 p12 = new PKCS12("secret");
		p12.importPFX(pfx);
		// Certificates come back in the key bags' order, 1 then 2, not in the order they were
		// stored.
		assertEquals(1, ((X509Certificate) p12.getCerts().get(0)).getSerialNumber().intValue());
		assertEquals(2, ((X509Certificate) p12.getCerts().get(1)).getSerialNumber().intValue());
	}

	static DERSet localKeyId(int id) {
		// Builds a bag attribute set holding one localKeyId attribute whose value is the single
		// byte id.
		return new DERSet(new org.bouncycastle.asn1.pkcs.Attribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId, new DERSet(new DEROctetString(new byte[] { (byte) id }))));
	}

	@Test
	public void pkcs12FromTheJdkWithItsSha256MacIsRead() throws Exception {
		java.security.cert.Certificate jdkCert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert().getEncoded()));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// The key entry uses PBEWithSHA1AndDESede, and the property below makes store use the same
		// algorithm for the certificate bag.
		ks.setEntry("user", new KeyStore.PrivateKeyEntry(KP.getPrivate(), new java.security.cert.Certificate[] { jdkCert }),
				new KeyStore.PasswordProtection("secret".toCharArray(), "PBEWithSHA1AndDESede", null));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setProperty("keystore.pkcs12.certProtectionAlgorithm", "PBEWithSHA1AndDESede");
		try {
			ks.store(out, "secret".toCharArray());
		} finally {
			// Cleared in finally, so the property cannot leak into later tests in the JVM even if
			// store throws.
			System.clearProperty("keystore.pkcs12.certProtectionAlgorithm");
		}
		// Pins the file's MAC digest to SHA-256, so the import below is shown to read such a MAC.
		assertEquals(NISTObjectIdentifiers.id_sha256, Pfx.getInstance(out.toByteArray()).getMacData().getMac().getAlgorithmId().getAlgorithm());

		PKCS12 p12 = new PKCS12("secret");
		p12.importPFX(out.toByteArray());
		assertArrayEquals(key().getKey(), ((PrivateKey) p12.getPriKeys().get(0)).getKey());
	}

	@Test
	public void envelopedDataOpensWithTheRecipientsKey() throws Exception {
		X509Certificate cert = cert();
		EnvelopedDataGenerator g = new EnvelopedDataGenerator();
		g.addRecipient(cert);
		g.setContent("transit card top-up".getBytes());
		byte[] enveloped = g.generate();

		EnvelopedData ed = EnvelopedData.getInstance(enveloped);
		// The content encryption is reported as SEED/CBC. decrypt, given the recipient certificate
		// and its key, returns the original bytes.
		assertEquals("SEED/CBC", ed.getContentEncryptionAlgorithm());
		assertArrayEquals("transit card top-up".getBytes(), ed.decrypt(cert, key()));
	}

	@Test
	public void envelopedDataReadInItsContentInfoIsWrittenBackInIt() throws Exception {
		EnvelopedDataGenerator g = new EnvelopedDataGenerator();
		g.addRecipient(cert());
		g.setContent("transit card top-up".getBytes());
		byte[] enveloped = g.generate();

		// generate() returns a whole ContentInfo, and getEncoded must reproduce those bytes
		// exactly.
		assertArrayEquals(enveloped, EnvelopedData.getInstance(enveloped).getEncoded());
	}

	@Test
	public void unprotectedAttributesAreReadBackAsAttributes() throws Exception {
		com.soltato.jcaos.asn1.ASN1EncodableVector values = new com.soltato.jcaos.asn1.ASN1EncodableVector();
		values.add(new com.soltato.jcaos.asn1.DERUTF8String("transit card top-up"));
		UnprotectedAttributes attrs = new UnprotectedAttributes();
		attrs.add(new Attribute("1.2.840.113549.1.9.2", values));

		// The DER encoding is parsed back with the package's own reader, and the attribute's type
		// OID must survive the round trip.
		UnprotectedAttributes read = UnprotectedAttributes.getInstance(new com.soltato.jcaos.asn1.ASN1InputStream(attrs.getDEREncoded()).readObject());
		assertEquals("1.2.840.113549.1.9.2", read.get(0).getAttrType().getId());
	}
}
