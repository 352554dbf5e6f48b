package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

public class DERBitString extends DERObject {
	protected byte[] data;
	protected int padBits;

	/** the bytes of a named-bit value, bit 0 first (as in KeyUsage) */
	protected static byte[] getBytes(int bitString) {
		int n = 4;
		while (n > 1 && (bitString >>> ((n - 1) * 8) & 0xff) == 0) n--;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (bitString >>> (i * 8));
		return b;
	}

	/** the number of unused bits in the last byte of getBytes(bitString) */
	protected static int getPadBits(int bitString) {
		int last = 0;
		for (int i = 3; i >= 0; i--) {
			if ((last = bitString >>> (i * 8) & 0xff) != 0) break;
		}
		if (last == 0) return 7;
		int bits = 1;
		while (((last <<= 1) & 0xff) != 0) bits++;
		return 8 - bits;
	}

	public DERBitString(byte[] data, int padBits) {
		this.data = data;
		this.padBits = padBits;
	}

	public DERBitString(byte[] data) {
		this(data, 0);
	}

	public DERBitString(DEREncodable obj) {
		this(obj.getDERObject().encode(), 0);
	}

	DERBitString(byte[] c, boolean encoded) {
		padBits = c.length > 0 ? c[0] & 0xff : 0;
		data = new byte[Math.max(0, c.length - 1)];
		System.arraycopy(c, 1, data, 0, data.length);
	}

	public static DERBitString getInstance(Object obj) {
		if (obj == null || obj instanceof DERBitString) return (DERBitString) obj;
		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static DERBitString getInstance(ASN1TaggedObject obj, boolean explicit) {
		return getInstance(explicit ? obj.getObject() : obj.implicitObject(3));
	}

	public byte[] getBytes() {
		return data;
	}

	/** "#" and the hex of the encoding, as a DN writes a bit string */
	public String getString() {
		return "#" + new String(org.bouncycastle.util.encoders.Hex.encode(encode()));
	}

	public int getPadBits() {
		return padBits;
	}

	/** the first bytes as a named-bit value, bit 0 first */
	public int intValue() {
		int value = 0;
		for (int i = 0; i != data.length && i != 4; i++) value |= (data[i] & 0xff) << (8 * i);
		return value;
	}

	int tagNo() {
		return 3;
	}

	byte[] contents() {
		byte[] c = new byte[data.length + 1];
		c[0] = (byte) padBits;
		System.arraycopy(data, 0, c, 1, data.length);
		return c;
	}
}
