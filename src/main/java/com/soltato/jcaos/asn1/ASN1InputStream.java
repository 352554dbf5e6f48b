/*
 * Parses one DER element per readObject call: the identifier and any high tag number, a definite
 * length, then exactly that many content bytes. build turns class bits and tag number into the
 * matching DER object type, and SEQUENCE and SET contents are parsed again through readAll, so
 * nested structures come back fully built.
 */
package com.soltato.jcaos.asn1;

import com.soltato.jcaos.resources.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER objects (definite lengths) from a stream.
 */
public class ASN1InputStream extends FilterInputStream {

	public ASN1InputStream(InputStream in) {
		super(in);
	}

	public ASN1InputStream(byte[] input) {
		super(new ByteArrayInputStream(input));
	}

	/** The next object, or null at the end of the stream. */
	public DERObject readObject() throws IOException {
		int id = read();
		if (id < 0) return null;
		int tagNo = id & 0x1f;
		// Tag numbers 31 and above continue in base-128 bytes whose top bit marks more to come:
		// 0x81 0x05 gives (1 << 7) | 5 = 133.
		if (tagNo == 0x1f) {
			tagNo = 0;
			int b;
			do {
				b = read();
				if (b < 0) throw new EOFException(Resource.getErrMsg("err.eof.found.read.tag"));
				tagNo = (tagNo << 7) | (b & 0x7f);
			} while ((b & 0x80) != 0);
		}
		int len = read();
		if (len < 0) throw new EOFException(Resource.getErrMsg("err.eof.found.read.length"));
		if (len == 0x80) throw new IOException(Resource.getErrMsg("err.length.field.indefinite"));
		// Long form: the low seven bits count the length bytes, up to four; 0x82 0x01 0x00 gives
		// 256. A negative result means the four bytes overflowed int.
		if (len > 0x80) {
			int n = len & 0x7f;
			if (n > 4) throw new IOException(Resource.getErrMsg("err.too.long.length.field"));
			len = 0;
			for (int i = 0; i < n; i++) {
				int b = read();
				if (b < 0) throw new EOFException(Resource.getErrMsg("err.eof.found.read.length"));
				len = (len << 8) | b;
			}
			if (len < 0) throw new IOException(Resource.getErrMsg("err.too.big.length.value"));
		}
		// Reads in chunks of at most 4096 bytes so the buffer grows with the data actually
		// present; a stream ending early throws EOFException.
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(Math.min(len, 4096));
		byte[] buf = new byte[Math.min(len, 4096)];
		int off = 0;
		while (off < len) {
			int r = read(buf, 0, Math.min(buf.length, len - off));
			if (r < 0) throw new EOFException(Resource.getErrMsg("err.eof.found.read.length"));
			bOut.write(buf, 0, r);
			off += r;
		}
		byte[] c = bOut.toByteArray();
		return build(id & 0xe0, tagNo, c);
	}

	static ASN1EncodableVector readAll(byte[] c) throws IOException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		ASN1InputStream in = new ASN1InputStream(c);
		for (DERObject o; (o = in.readObject()) != null; ) v.add(o);
		return v;
	}

	static DERObject build(int idBits, int tagNo, byte[] c) throws IOException {
		// Context-specific class, including private where both class bits are set, becomes a
		// tagged object given the constructed bit 0x20 as its flag.
		if ((idBits & 0x80) != 0) return new DERTaggedObject((idBits & 0x20) != 0, tagNo, c);
		if ((idBits & 0x40) != 0) return new DERApplicationSpecific(idBits, tagNo, c);
		switch (tagNo) {
		case 1: return new DERBoolean(c);
		case 2: return new DERInteger(c);
		case 3: return new DERBitString(c, true);
		case 4: return new DEROctetString(c);
		case 5: return new DERNull();
		case 6: return new DERObjectIdentifier(c);
		case 10: return new DEREnumerated(c);
		case 12: return new DERUTF8String(c);
		case 16: return new DERSequence(readAll(c));
		case 17: return new DERSet(readAll(c), false);
		case 19: return new DERPrintableString(c);
		case 20: return new DERT61String(c);
		case 22: return new DERIA5String(c);
		case 23: return new DERUTCTime(c);
		case 24: return new DERGeneralizedTime(c);
		case 30: return new DERBMPString(c);
		// Unlisted universal tags keep their identifier bits and tag number together with their
		// raw contents.
		default: return new DERUnknownTag(idBits | tagNo, c);
		}
	}
}
