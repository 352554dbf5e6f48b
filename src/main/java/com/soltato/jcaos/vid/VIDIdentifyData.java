/*
 * Reads an identity data structure from DER bytes and exposes its real name plus, when present, a
 * VID's hash algorithm and virtual ID.
 */
package com.soltato.jcaos.vid;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.vid.IdentifyData;
import com.soltato.jcaos.asn1.vid.VID;
import com.soltato.jcaos.asn1.x509.AttributeTypeAndValue;

import java.io.IOException;

/**
 * The identifyData otherName (KISA, 1.2.410.200004.10.1.1): real name and, when present, the VID
 * (hash algorithm and virtual ID).
 */
public class VIDIdentifyData {
	IdentifyData _data;
	VID _vid;

	VIDIdentifyData(IdentifyData data) {
		_data = data;
		// Each userInfo entry is read as an attribute type and value; the loop does not stop at a
		// match, so the last entry with the matching type decides _vid.
		ASN1Sequence info = ASN1Sequence.getInstance(data.getUserInfo());
		for (int i = 0; info != null && i < info.size(); i++) {
			AttributeTypeAndValue ave = AttributeTypeAndValue.getInstance(info.getObjectAt(i));
			if (ave.getType().getId().equals("1.2.410.200004.10.1.1.1")) _vid = VID.getInstance(ave.getValue());
		}
	}

	public static VIDIdentifyData getInstance(byte[] encoded) throws IOException {
		return new VIDIdentifyData(IdentifyData.getInstance(new ASN1InputStream(encoded).readObject()));
	}

	public String getRealName() {
		return _data.getRealName().getString();
	}

	public String getHashAlg() {
		// Null when no matching entry was found, as is getVirtualID.
		return _vid == null ? null : _vid.getHashAlg().getString();
	}

	public byte[] getVirtualID() {
		return _vid == null ? null : _vid.getVirtualID().getOctets();
	}
}
