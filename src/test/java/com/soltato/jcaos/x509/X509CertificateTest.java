/*
 * Parses self-signed RSA certificates with com.soltato.jcaos.x509 and checks their fields,
 * validity and signature. It then uses one certificate to encrypt a secret that the JDK decrypts
 * with the matching private key. A second test checks that verifying with another key throws.
 */
package com.soltato.jcaos.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.exception.VerifyException;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Date;

public class X509CertificateTest {

	/** a self-signed SHA256withRSA certificate made with the JDK and BouncyCastle's ASN.1 types */
	static byte[] makeCert(KeyPair kp, Date notAfter) throws Exception {
		// The same identifier is written inside and outside the TBS part, where a certificate
		// needs them to agree.
		AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		g.setSerialNumber(new ASN1Integer(4242));
		g.setSignature(sigAlg);
		g.setIssuer(new X500Name("CN=Test CA,O=Test,C=KR"));
		g.setSubject(new X500Name("CN=Test CA,O=Test,C=KR"));
		g.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
		g.setEndDate(new Time(notAfter));
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
		TBSCertificate tbs = g.generateTBSCertificate();
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(kp.getPrivate());
		s.update(tbs.getEncoded("DER"));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbs);
		v.add(sigAlg);
		v.add(new DERBitString(s.sign()));
		return new DERSequence(v).getEncoded("DER");
	}

	static KeyPair rsa() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	@Test
	public void parsesCertificateAndEncryptsToItsKey() throws Exception {
		KeyPair kp = rsa();
		// notAfter is cut to whole seconds because certificate times hold no milliseconds, so it
		// can equal getNotAfter exactly. It lies 30 days ahead.
		Date notAfter = new Date((System.currentTimeMillis() / 1000 + 86400L * 30) * 1000);
		X509Certificate cert = X509Certificate.getInstance(makeCert(kp, notAfter));

		assertEquals(4242, cert.getSerialNumber().intValue());
		assertEquals(notAfter, cert.getNotAfter());
		assertEquals("SHA256withRSA", cert.getSigAlgName());
		assertEquals("RSA", cert.getPublicKey().getAlgorithm());
		// This passes because the current time lies between a day ago and 30 days ahead. verify
		// uses the certificate's own key because it is self-signed.
		cert.checkValidity();
		cert.verify(cert.getPublicKey());

		// what SslHandshake.createClientKeyExchange does with the server certificate
		byte[] preMaster = new byte[48];
		// A fixed seed makes the 48 bytes the same on every run.
		new java.util.Random(1).nextBytes(preMaster);
		Cipher c = Cipher.getInstance("RSA/NONE/NoPadding");
		c.init(1, cert);
		javax.crypto.Cipher jce = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
		jce.init(javax.crypto.Cipher.DECRYPT_MODE, kp.getPrivate());
		// The JDK decrypts with PKCS#1 v1.5 padding and recovers the 48 bytes, so the output of
		// the RSA/NONE/NoPadding cipher already carries that padding.
		assertArrayEquals(preMaster, jce.doFinal(c.doFinal(preMaster)));
	}

	@Test
	public void signatureOfAnotherKeyFails() throws Exception {
		// Both certificates come from freshly generated key pairs, so their keys differ.
		X509Certificate cert = X509Certificate.getInstance(makeCert(rsa(), new Date(System.currentTimeMillis() + 86400000L)));
		X509Certificate other = X509Certificate.getInstance(makeCert(rsa(), new Date(System.currentTimeMillis() + 86400000L)));
		try {
			// Either exception counts as a failed verification, and returning normally reaches
			// fail.
			cert.verify(other.getPublicKey());
			fail("verified with the wrong key");
		} catch (VerifyException | com.soltato.crypto.AlgorithmException expected) {
		}
	}
}
