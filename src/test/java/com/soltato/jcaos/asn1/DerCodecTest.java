/*
 * Encodes a SEQUENCE of many DER types with com.soltato.jcaos.asn1 and compares its bytes with
 * BouncyCastle's encoding of the same values. It then parses the bytes back and checks each
 * element. A second test checks that the indefinite-length form is refused.
 */
package com.soltato.jcaos.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltato.math.BigInteger;
import org.junit.Test;

public class DerCodecTest {

	@Test
	public void encodingMatchesBouncyCastleAndReadsBack() throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// -129 does not fit in one signed byte, so DER needs two: FF 7F in two's complement.
		v.add(new DERInteger(new BigInteger("-129")));
		v.add(new DERObjectIdentifier("1.2.840.113549.1.1.11"));
		// 200 is over 127, so this length takes the long form, 81 C8.
		v.add(new DEROctetString(new byte[200]));
		v.add(new DERUTF8String("한글"));
		// With no explicit flag the tag is explicit, matching BouncyCastle's true below.
		v.add(new DERTaggedObject(0, DERBoolean.TRUE));
		v.add(new DERTaggedObject(false, 1, new DERInteger(5)));
		ASN1EncodableVector s = new ASN1EncodableVector();
		s.add(new DERPrintableString("b"));
		s.add(new DERNull());
		// DER sorts set members by their encoding, so NULL (tag 05) ends up before the
		// PrintableString (tag 13). That is why index 0 reads back as DERNull.
		v.add(new DERSet(s));
		byte[] ours = new DERSequence(v).getEncoded();

		org.bouncycastle.asn1.ASN1EncodableVector bv = new org.bouncycastle.asn1.ASN1EncodableVector();
		bv.add(new org.bouncycastle.asn1.ASN1Integer(-129));
		bv.add(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.113549.1.1.11"));
		bv.add(new org.bouncycastle.asn1.DEROctetString(new byte[200]));
		bv.add(new org.bouncycastle.asn1.DERUTF8String("한글"));
		bv.add(new org.bouncycastle.asn1.DERTaggedObject(true, 0, org.bouncycastle.asn1.ASN1Boolean.TRUE));
		bv.add(new org.bouncycastle.asn1.DERTaggedObject(false, 1, new org.bouncycastle.asn1.ASN1Integer(5)));
		org.bouncycastle.asn1.ASN1EncodableVector bs = new org.bouncycastle.asn1.ASN1EncodableVector();
		bs.add(new org.bouncycastle.asn1.DERPrintableString("b"));
		bs.add(org.bouncycastle.asn1.DERNull.INSTANCE);
		bv.add(new org.bouncycastle.asn1.DERSet(bs));
		assertArrayEquals(new org.bouncycastle.asn1.DERSequence(bv).getEncoded("DER"), ours);

		ASN1Sequence seq = ASN1Sequence.getInstance(new ASN1InputStream(ours).readObject());
		assertEquals(-129, DERInteger.getInstance(seq.getObjectAt(0)).getValue().intValue());
		assertEquals("1.2.840.113549.1.1.11", DERObjectIdentifier.getInstance(seq.getObjectAt(1)).getId());
		assertEquals(200, ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets().length);
		assertEquals("한글", DERUTF8String.getInstance(seq.getObjectAt(3)).getString());
		assertTrue(DERBoolean.getInstance((ASN1TaggedObject) seq.getObjectAt(4), true).isTrue());
		assertEquals(5, DERInteger.getInstance((ASN1TaggedObject) seq.getObjectAt(5), false).getValue().intValue());
		ASN1Set set = ASN1Set.getInstance(seq.getObjectAt(6));
		assertTrue(set.getObjectAt(0) instanceof DERNull);
		// The parsed sequence must also equal the original by value, not only by bytes.
		assertEquals(new DERSequence(v), seq);
	}

	@Test(expected = java.io.IOException.class)
	public void indefiniteLengthIsRefused() throws Exception {
		// 0x80 as the length byte marks indefinite length, which DER does not allow, so reading it
		// must throw.
		new ASN1InputStream(new byte[] { 0x30, (byte) 0x80, 0, 0 }).readObject();
	}
}
