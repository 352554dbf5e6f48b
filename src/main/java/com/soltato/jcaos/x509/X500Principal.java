/*
 * Holds a distinguished name as an RDN sequence and converts between that sequence, its DER bytes
 * and a comma-separated string. String input goes through X500DNTokenizer, which yields one
 * single-attribute RDN per type/value pair, and the RDNs are stored in reverse of their written
 * order; seq2str prepends each RDN, so the text comes back in its written order. Constructors that
 * start from a sequence or from bytes call seq2str first, so attribute types or value encodings it
 * cannot name are rejected at construction. equals compares the attribute sets without regard to
 * order, using equalValue for each value.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBMPString;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERIA5String;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERT61String;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.asn1.x509.AttributeTypeAndValue;
import com.soltato.jcaos.asn1.x509.DirectoryString;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.asn1.x509.RelativeDistinguishedName;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.oid.OIDAttribute;
import com.soltato.jcaos.resources.Resource;

import java.io.IOException;

public class X500Principal
{
	/**
	 * Set by every constructor and read by getEncoded, seq2str and equals.
	 */
	RDNSequence _rdnSeq;

	X500Principal(RDNSequence rdnSeq) throws ParsingException, IOException
	{
		_rdnSeq = rdnSeq;
		// The returned string is discarded; the call only makes construction fail with
		// ParsingException on an unrecognized attribute type or value encoding.
		seq2str(false);
	}

	public X500Principal(String name) throws ParsingException
	{
		str2seq(name);
	}

	public X500Principal(byte name[]) throws IOException, ParsingException
	{
		_rdnSeq = RDNSequence.getInstance(new ASN1InputStream(name).readObject());
		seq2str(false);
	}

	/**
	 * Values match only when both use the same one of the five string types below; any mixed pair
	 * or any other type yields false. PrintableString is compared ignoring case and the rest
	 * exactly. If the raw strings differ, a second comparison runs on the removeSpace output, so
	 * "a  b" matches " a b".
	 */
	private boolean equalValue(DEREncodable a, DEREncodable b)
	{
		String str1, str2;

		if (a instanceof DERT61String && b instanceof DERT61String) {
			str1 = DERT61String.getInstance(a).toString();
			str2 = DERT61String.getInstance(b).toString();
		}
		else if (a instanceof DERPrintableString && b instanceof DERPrintableString) {
			str1 = DERPrintableString.getInstance(a).toString().toLowerCase();
			str2 = DERPrintableString.getInstance(b).toString().toLowerCase();
		}
		else if (a instanceof DERUTF8String && b instanceof DERUTF8String) {
			str1 = DERUTF8String.getInstance(a).toString();
			str2 = DERUTF8String.getInstance(b).toString();
		}
		else if (a instanceof DERBMPString && b instanceof DERBMPString) {
			str1 = DERBMPString.getInstance(a).toString();
			str2 = DERBMPString.getInstance(b).toString();
		}
		else if (a instanceof DERIA5String && b instanceof DERIA5String) {
			str1 = DERIA5String.getInstance(a).toString();
			str2 = DERIA5String.getInstance(b).toString();
		}
		else {
			return false;
		}

		if (str1.equals(str2)) return true;

		str1 = removeSpace(str1);
		str2 = removeSpace(str2);

		if (str1.equals(str2)) return true;

		return false;
	}

	public static X500Principal getInstance(Object o) throws IOException, ParsingException
	{
		if (o instanceof X500Principal) {
			return (X500Principal)o;
		}
		else if (o instanceof String) {
			return new X500Principal((String)o);
		}
		else if (o instanceof byte[]) {
			return new X500Principal((byte[])o);
		}
		else if (o instanceof RDNSequence) {
			return new X500Principal((RDNSequence)o);
		}
		else if (o instanceof Name) {
			// A Name is converted through its string form and parsed again, so it must use only
			// the types that str2seq accepts.
			return new X500Principal(((Name)o).getName());
		}

		throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	/**
	 * The first pass keeps only the first space or tab of each run, and the second pass drops a
	 * single ' ' at the very start or end. Example: "  a  b " becomes " a b " and then "a b". A
	 * tab at either end is kept.
	 */
	private static String removeSpace(String in)
	{
		StringBuffer sb = new StringBuffer();
		boolean space = false;

		for (int i = 0; i < in.length(); i++) {
			char ch = in.charAt(i);

			if (ch != ' ' && ch != '\t') {
				sb.append(ch);
				space = false;
			}
			else if (space == false){
				sb.append(ch);
				space = true;
			}
		}

		String tmpRet = sb.toString();
		sb = new StringBuffer();

		for (int i = 0; i < tmpRet.length(); i++) {
			char ch = tmpRet.charAt(i);

			if (ch == ' ' && (i == 0 || i == tmpRet.length() - 1)) {
				continue;
			}
			sb.append(ch);
		}

		return sb.toString();
	}

	private void str2seq(String str) throws ParsingException
	{
		RDNSequence tmpSeq = new RDNSequence();
		// An empty string makes the tokenizer throw IllegalArgumentException.
		X500DNTokenizer tokenizer = new X500DNTokenizer(str);

		// Each pass reads one type and one value, so each pair becomes its own single-attribute
		// RDN; a '+' in the text stays part of the value.
		do {
			String oid = null;
			ASN1Encodable value = null;

			// Types are matched without regard to case. "s" is state or province, while "st" and
			// "street" both mean street address.
			String type = tokenizer.nextTokenType().toLowerCase();
			String val = tokenizer.nextTokenValue();

			if (type.equals("cn")) {
				oid = OIDAttribute.commonName;
			}
			else if (type.equals("sn")) {
				oid = OIDAttribute.surName;
			}
			else if (type.equals("serialnumber")) {
				oid = OIDAttribute.serialNumber;
				// Types that set value here get a fixed encoding; all other types fall through to
				// DirectoryString below.
				value = new DERPrintableString(val);
			}
			else if (type.equals("c")) {
				oid = OIDAttribute.countryName;
				value = new DERPrintableString(val);
			}
			else if (type.equals("l")) {
				oid = OIDAttribute.localityName;
			}
			else if (type.equals("s")) {
				oid = OIDAttribute.stateOrProvinceName;
			}
			else if (type.equals("st") || type.equals("street")) {
				oid = OIDAttribute.streetAddress;
			}
			else if (type.equals("o")) {
				oid = OIDAttribute.organizationName;
			}
			else if (type.equals("ou")) {
				oid = OIDAttribute.organizationlUnitName;
			}
			else if (type.equals("t") || type.equals("title")) {
				oid = OIDAttribute.title;
			}
			else if (type.equals("businesscategory")) {
				oid = OIDAttribute.businessCategory;
			}
			else if (type.equals("g") || type.equals("givenname")) {
				oid = OIDAttribute.givenName;
			}
			else if (type.equals("i") || type.equals("initials")) {
				oid = OIDAttribute.initials;
			}
			else if (type.equals("generationqualifier")) {
				oid = OIDAttribute.generationQualifier;
			}
			else if (type.equals("uniqueidentifier")) {
				oid = OIDAttribute.uniqueIdentifier;
				// The value's bytes in the platform default charset become the bit string.
				value = new DERBitString(val.getBytes());
			}
			else if (type.equals("dnqualifier")) {
				oid = OIDAttribute.dnQualifier;
				value = new DERPrintableString(val);
			}
			else if (type.equals("pseudonym")) {
				oid = OIDAttribute.pseudonym;
			}
			else if (type.equals("dc")) {
				value = new DERIA5String(val);
				oid = "0.9.2342.19200300.100.1.25";
			}
			else if (type.equals("e")) {
				value = new DERIA5String(val);
				oid = "1.2.840.113549.1.9.1";
			}
			else if (type.equals("rfc822mailbox")) {
				value = new DERIA5String(val);
				oid = "0.9.2342.19200300.100.1.3";
			}
			else {
				// Any other type aborts the whole parse, and _rdnSeq is left unchanged because it
				// is only assigned after the loop.
				throw new ParsingException(Resource.getErrMsg_UnknownAttrType(""));
			}

			if (value == null) value = new DirectoryString(val);

			RelativeDistinguishedName rdn = new RelativeDistinguishedName();
			rdn.add(new AttributeTypeAndValue(oid, value));
			tmpSeq.add(rdn);
		} while (tokenizer.hasMoreTokens());

		// The sequence is stored in reverse of the written order: "cn=a,o=b" becomes [o=b, cn=a],
		// and the prepending in seq2str turns it back into "cn=a,o=b".
		_rdnSeq = new RDNSequence();
		for (int i = tmpSeq.size() - 1; i >= 0; i--) {
			_rdnSeq.add(tmpSeq.get(i));
		}
	}

	/**
	 * This overloads equals(Object), so it runs only when the argument's static type is
	 * X500Principal. Both names are passed through DER encoding and decoding before they are
	 * compared.
	 */
	public boolean equals(X500Principal o) throws IOException, ParsingException
	{
		byte array1[] = getEncoded();
		byte array2[] = o.getEncoded();

		RDNSequence seq1 = RDNSequence.getInstance((new ASN1InputStream(array1)).readObject());
		RDNSequence seq2 = RDNSequence.getInstance((new ASN1InputStream(array2)).readObject());

		int attrCount1 = seq1.size();
		int attrCount2 = seq2.size();

		// The counts must match. After that, each attribute of this name must find some attribute
		// of o, in any position, with the same type and an equalValue match. Matches are not
		// consumed, so two identical attributes here can both pair with a single one there.
		if (attrCount1 != attrCount2) return false;

		DERObjectIdentifier type1, type2;
		DEREncodable encodable1, encodable2;

		for (int i = 0; i < attrCount1; i++) {
			// A multi-valued RDN in either name throws instead of being compared.
			if (seq1.get(i).size() != 1) throw new ParsingException(Resource.getErrMsg_NotSupported("MultiRDN"));
			type1 = seq1.get(i).get(0).getType();
			encodable1 = seq1.get(i).get(0).getValue();	

			boolean isEqual = false;

			for (int j = 0; j < attrCount2; j++) {
				if (seq2.get(j).size() != 1) throw new ParsingException(Resource.getErrMsg_NotSupported("MultiRDN"));
				type2 = seq2.get(j).get(0).getType();
				encodable2 = seq2.get(j).get(0).getValue();

				if (type1.equals(type2) && equalValue(encodable1, encodable2)) {
					isEqual = true;
					break;
				}
			}

			if (isEqual == false) return false;
		}

		return true;
	}

	public byte[] getEncoded()
	{
		return _rdnSeq.getDEREncoded();
	}

	/**
	 * Any exception from seq2str is turned into null.
	 */
	public String getName()
	{
		try {
			return seq2str(false);
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getName(boolean upperCase)
	{
		try {
			return seq2str(upperCase);
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds each RDN as type=value pairs joined by '+', then prepends it, plus a comma after the
	 * first, to the result, so the last RDN in the sequence is printed first: [c=a, o=b, cn=d]
	 * gives "cn=d,o=b,c=a".
	 */
	String seq2str(boolean upperCase) throws IOException, ParsingException
	{
		StringBuffer ret = new StringBuffer();
		RDNSequence seq = _rdnSeq;

		for (int i = 0; i < seq.size(); i++) {
			StringBuffer temp = new StringBuffer();
			RelativeDistinguishedName rdn = seq.get(i);	

			for (int j = 0; j < rdn.size(); j++) {
				if (j != 0) {
					temp.append('+');
				}
				AttributeTypeAndValue at = rdn.get(j);
				DERObjectIdentifier oid = at.getType();
				String type = oid.getId();
				DEREncodable val = at.getValue();

				// Every lowercase name emitted here is a key that str2seq accepts, so getName
				// output can be parsed back; upperCase changes only the letter case.
				if (type.equals(OIDAttribute.commonName)) {
					temp.append(upperCase ? "CN" : "cn");
				}
				else if (type.equals(OIDAttribute.surName)) {
					temp.append(upperCase ? "SN" : "sn");
				}
				else if (type.equals(OIDAttribute.serialNumber)) {
					temp.append(upperCase ? "SerialNumber" : "serialNumber");
				}
				else if (type.equals(OIDAttribute.countryName)) {
					temp.append(upperCase ? "C" : "c");
				}
				else if (type.equals(OIDAttribute.localityName)) {
					temp.append(upperCase ? "L" : "l");
				}
				else if (type.equals(OIDAttribute.stateOrProvinceName)) {
					temp.append(upperCase ? "S" : "s");
				}
				else if (type.equals(OIDAttribute.streetAddress)) {
					temp.append(upperCase ? "ST" : "st");
				}
				else if (type.equals(OIDAttribute.organizationName)) {
					temp.append(upperCase ? "O" : "o");
				}
				else if (type.equals(OIDAttribute.organizationlUnitName)) {
					temp.append(upperCase ? "OU" : "ou");
				}
				else if (type.equals(OIDAttribute.title)) {
					temp.append(upperCase ? "T" : "t");
				}
				else if (type.equals(OIDAttribute.businessCategory)) {
					temp.append(upperCase ? "BusinessCategory" : "businessCategory");
				}
				else if (type.equals(OIDAttribute.givenName)) {
					temp.append(upperCase ? "G" : "g");
				}
				else if (type.equals(OIDAttribute.initials)) {
					temp.append(upperCase ? "I" : "i");
				}
				else if (type.equals(OIDAttribute.generationQualifier)) {
					temp.append(upperCase ? "GenerationQualifier" : "generationQualifier");
				}
				else if (type.equals(OIDAttribute.uniqueIdentifier)) {
					temp.append(upperCase ? "UniqueIdentifier" : "uniqueIdentifier");
				}
				else if (type.equals(OIDAttribute.dnQualifier)) {
					temp.append(upperCase ? "DnQualifier" : "dnQualifier");
				}
				else if (type.equals(OIDAttribute.pseudonym)) {
					temp.append(upperCase ? "Pseudonym" : "pseudonym");
				}
				else if (type.equals("0.9.2342.19200300.100.1.25")) {
					temp.append(upperCase ? "DC" : "dc");
				}
				else if (type.equals("1.2.840.113549.1.9.1")) {
					temp.append(upperCase ? "E" : "e");
				}
				else if (type.equals("0.9.2342.19200300.100.1.3")) {
					temp.append(upperCase ? "RFC822MailBox" : "rFC822MailBox");
				}
				else {
					throw new ParsingException(Resource.getErrMsg_UnknownAttrType(type));
				}

				temp.append("=");

				// Values are written without escaping, so a comma inside a value depends on the
				// tokenizer's comma lookahead when the text is parsed back. Sequence-form values
				// are read as DirectoryString, and a directly encoded T61 or BMP string throws.
				if (val instanceof ASN1Sequence) {
					temp.append(DirectoryString.getInstance(val).getString());
				}
				else if (val instanceof DERPrintableString) {
					temp.append(DERPrintableString.getInstance(val).getString());
				}
				else if (val instanceof DERBitString) {
					temp.append(DERBitString.getInstance(val).getString());
				}
				else if (val instanceof DERIA5String) {
					temp.append(DERIA5String.getInstance(val).getString());
				}
				else if (val instanceof DERUTF8String) {
					temp.append(DERUTF8String.getInstance(val).getString());
				}
				else {
					throw new ParsingException(Resource.getErrMsg_UnknownEncoding(val.getClass().getName()));
				}
			}// end of j

			if (i != 0) {
				ret.insert(0, ',');
			}

			ret.insert(0, temp);
		}// end of i


		return ret.toString();
	}
}
