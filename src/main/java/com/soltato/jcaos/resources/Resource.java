/*
 * Turns message keys into localized error text and builds messages with parameters by joining
 * bundle fragments with values supplied by the caller. Every public getter ends in getProperty.
 * getProperty asks getResourceBundle for the error bundle, which is loaded once and kept in a
 * static field, and only for keys starting with "err.". It then reads the string and, when the JVM
 * default language is Korean, decodes it again. The locale is read once when the class is
 * initialized, so later changes to the default locale are not seen. A missing key or bundle is
 * returned as the exception's message text rather than thrown.
 */
package com.soltato.jcaos.resources;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource 는 에러 메시지를 읽어서 반환할 정적 클래스이다.
 * 이 클래스를 통해 속성 값과 다국어 에러 메시지를 접근할 수 있다.
 */
public class Resource {
	/**
	 * Each constant is a key in the errormsg bundle. Each begins with "err.", the only prefix
	 * getResourceBundle serves, so a new key without it makes getProperty return null.
	 */
	public static final String ERR_FAILED_CERT_SIGN_VERIFY = "err.failed.cert.sign.verify";
	public static final String ERR_AKI_NOT_EXIST = "err.aki.not.exist";
	public static final String ERR_ALREADY_EXIST_SIGNER = "err.already.exist.signer";
	/**
	 * getErrMsg_NotSupported picks the ARE key when its argument contains a comma and the IS key
	 * otherwise.
	 */
	public static final String ERR_ARE_NOT_SUPPORTED = "err.are.not.supported";
	public static final String ERR_IS_NOT_SUPPORTED = "err.is.not.supported";
	/**
	 * ERR_ONLY_SUPPORT1 opens the message in getErrMsg_OnlySupported. One of the two following
	 * keys closes it, chosen by the same comma test as in getErrMsg_NotSupported.
	 */
	public static final String ERR_ONLY_SUPPORT1 = "err.only.supported1";
	public static final String ERR_ONLY_SUPPORT2_ARE = "err.only.supported2.are";
	public static final String ERR_ONLY_SUPPORT2_IS = "err.only.supported2.is";
	public static final String ERR_INVALID_VERSION = "err.invalid.version";
	/**
	 * Keys ending in 1, 2 and 3 are fragments, not whole messages. The matching getErrMsg_ method
	 * places caller values between them, so the bundle text must be written to read correctly when
	 * split that way.
	 */
	public static final String ERR_FAILED_COMPARE_ISS_DN1 = "err.failed.compare.iss.dn.1";
	public static final String ERR_FAILED_COMPARE_ISS_DN2 = "err.failed.compare.iss.dn.2";
	public static final String ERR_FAILED_COMPARE_ISS_DN3 = "err.failed.compare.iss.dn.3";
	public static final String ERR_NOT_EXIST_CRLDP = "err.not.exist.crldp";
	public static final String ERR_NOT_EXIST_MATCHED_DP = "err.not.exist.matched.dp";
	public static final String ERR_FAILED_VERIFY_POLICY = "err.failed.verify.policy";
	public static final String ERR_IDENTIFY_DATA_NOT_EXIST = "err.identify.data.not.exist";
	public static final String ERR_SIGNER_CERT_NOT_EXIST = "err.signer.cert.not.exist";
	/**
	 * The three fragments used by getErrMsg_DiffValue. That method adds a space after the first
	 * value but none after the second.
	 */
	public static final String ERR_DIFF_VALUE1 = "err.diff.value.1";
	public static final String ERR_DIFF_VALUE2 = "err.diff.value.2";
	public static final String ERR_DIFF_VALUE3 = "err.diff.value.3";
	public static final String ERR_FIND_ISSUER = "err.cant.find.issuer";
	public static final String ERR_NOT_ENC_PRIKEY_INFO = "err.not.enc.prikey.info";
	public static final String ERR_NOT_SUPPORT_FILTER = "err.not.support.filter";
	public static final String ERR_SET_IDN = "err.set.idn";
	public static final String ERR_INVALID_TAG_NUM1 = "err.invalid.tag.number.1";
	public static final String ERR_INVALID_TAG_NUM2 = "err.invalid.tag.number.2";
	public static final String ERR_NOT_CA_CERT = "err.not.ca.cert";
	public static final String ERR_NOT_SIGN_CERT = "err.not.sign.cert";
	public static final String ERR_MSG_ID_NOT1 = "err.msg.id.not.1";
	public static final String ERR_MSG_ID_NOT2 = "err.msg.id.not.2";
	public static final String ERR_INVALID_ALG_FORMAT1 = "err.invalid.alg.format.1";
	public static final String ERR_INVALID_ALG_FORMAT2 = "err.invalid.alg.format.2";
	public static final String ERR_INVALID_ALG_FORMAT3 = "err.invalid.alg.format.3";
	public static final String ERR_RECIP_INFO_NOT_WORK = "err.recip.info.not.work";
	public static final String ERR_NOT_EQUALS_KEY_ID = "err.not.equals.keyid";
	public static final String ERR_NOT_EXPLICIT = "err.not.explicit";
	public static final String ERR_INVALID_CIPHER_TEXT = "err.invalid.cipher.text";
	public static final String ERR_EOF_FOUND_READ_LENGTH = "err.eof.found.read.length";
	public static final String ERR_EMPTY_CONTENT_PLEASE_SET = "err.empty.content.please.set";
	public static final String ERR_CANT_CONVERT_OCTETS = "err.cant.convert.octets";
	public static final String ERR_VERIFY_FAILED_SIGN_ATTR1 = "err.verify.failed.sign.attr.1";
	public static final String ERR_VERIFY_FAILED_SIGN_ATTR2 = "err.verify.failed.sign.attr.2";
	public static final String ERR_VERIFY_FAILED_SIGN_ATTR3 = "err.verify.failed.sign.attr.3";
	public static final String ERR_NO_RICIP_INFO = "err.no.recip.info";
	public static final String ERR_NOT_DER_OCTET_STRING = "err.not.der.octet.string";
	public static final String ERR_TOO_LONG_LENGTH_FIELD = "err.too.long.length.field";
	public static final String ERR_REQ_REJECTED = "err.req.rejected";
	public static final String ERR_NOT_REVOKED_CERT = "err.not.revoked.cert";
	public static final String ERR_EOF_FOUND_READ_TAG = "err.eof.found.read.tag";
	public static final String ERR_CANT_ENCODE = "err.cant.encode";
	public static final String ERR_TOO_BIG_LENGTH_VALUE = "err.too.big.length.value";
	public static final String ERR_INVALID_REASON_CODE = "err.invalid.reason.code";
	public static final String ERR_INVALID_TAG_FOR_IMPLICIT1 = "err.invalid.tag.for.implicit.1";
	public static final String ERR_INVALID_TAG_FOR_IMPLICIT2 = "err.invalid.tag.for.implicit.2";
	public static final String ERR_LENGTH_FIELD_INDEFINITE = "err.length.field.indefinite";
	public static final String ERR_INVALID_MODE1 = "err.invalid.mode.1";
	public static final String ERR_INVALID_MODE2 = "err.invalid.mode.2";
	public static final String ERR_CANT_USE_INDAYLIGHTTIME = "err.cant.use.indaylighttime";
	public static final String ERR_EMPTY_CONTENT_USE_OTHER = "err.empty.content.use.other";
	public static final String ERR_PROTOCOL_OP_NOT_BIND_RESPONSE = "err.protocol.op.not.bind.response";
	public static final String ERR_PROTOCOL_OP_NOT_SEARCH_RES_ENTRY = "err.protocol.op.not.search.res.entry";
	public static final String ERR_NOT_IDENTIFY_DATA = "err.not.identify.data";
	public static final String ERR_INVALID_ROUNDS = "err.invalid.rounds";
	public static final String ERR_FAILED_IDENTIFY_USER = "err.failed.identify.user";
	public static final String ERR_UNKNOWN_OBJECT = "err.unknown.object";
	public static final String ERR_NOT_ENCODABLE = "err.not.encodable";
	public static final String ERR_UNKNOWN_TAG = "err.unknown.tag";
	public static final String ERR_NOT_FOR_CERT1 = "err.not.for.cert.1";
	public static final String ERR_NOT_FOR_CERT2 = "err.not.for.cert.2";
	/**
	 * getErrMsg_NotForCert uses this tail in place of ERR_NOT_FOR_CERT2 when isStrict is true.
	 * Both share ERR_NOT_FOR_CERT1 as their opening.
	 */
	public static final String ERR_NOT_FOR_CERT_STRICT2 = "err.not.for.cert.strict.2";
	public static final String ERR_NOT_EXIST_EXT_KEY_USAGE1 = "err.not.exist.ext.key.usage.1";
	public static final String ERR_NOT_EXIST_EXT_KEY_USAGE2 = "err.not.exist.ext.key.usage.2";
	public static final String ERR_NOT_CONTAIN_SOMETING_EXT_USAGE1 = "err.not.contain.something.ext.usage.1";
	public static final String ERR_NOT_CONTAIN_SOMETING_EXT_USAGE2 = "err.not.contain.something.ext.usage.2";
	public static final String ERR_NOT_CONTAIN_SOMETING_EXT_USAGE3 = "err.not.contain.something.ext.usage.3";
	public static final String ERR_NOT_EQUALS_AUTH_CERT_ISS = "err.not.equals.auth.cert.iss";
	public static final String ERR_NOT_EQUALS_AUTH_CERT_SERIAL_NUM = "err.not.equals.auth.cert.serial.num";
	public static final String ERR_NOT_EQUALS_ISS_DN = "err.not.equals.iss.dn";
	public static final String ERR_INVALID_DATE_FORMAT = "err.invalid.date.format";
	public static final String ERR_INVALID_FORMAT1 = "err.invalid.format.1";
	public static final String ERR_INVALID_FORMAT2 = "err.invalid.format.2";
	public static final String ERR_MUST_ADD_RECIP = "err.must.add.recip";
	public static final String ERR_VID_NOT_EXIST = "err.vid.not.exist";
	public static final String ERR_EMPTY_DN = "err.empty.dn";
	public static final String ERR_MUST_NOT_USE_CA_BOOL = "err.must.not.use.ca.bool";
	public static final String ERR_ELEMENT_NOT_INTEGER = "err.elment.not.integer";
	public static final String ERR_SUB_ALT_NAME_NOT_EXIST = "err.sub.alt.name.not.exist";
	public static final String ERR_NOT_OTHER_NAME= "err.not.other.name";
	public static final String ERR_CANT_FIND_CONTENT_LENGTH = "err.cant.find.content.length";
	public static final String ERR_CONTENT_NOT_ASN1_FORMAT = "err.content.not.asn1.format";
	public static final String ERR_FAILED_BASE64_ENCODING = "err.failed.base64.encoding";
	public static final String ERR_CERT_BAG_NOT_X509_CERT = "err.cert.bag.not.x509.cert";
	public static final String ERR_CANT_FIND_END_OF_HEADER = "err.cant.find.end.of.header";
	public static final String ERR_CANT_FIND_NEW_LINE = "err.cant.find.new.line";
	public static final String ERR_INVALID_PKCS7_FORMAT = "err.invalid.pkcs7.format";
	public static final String ERR_FAILED_BASE64_DECODING = "err.failed.base64.decoding";
	public static final String ERR_FAILED_HEX_ENCODING = "err.failed.hex.encoding";
	public static final String ERR_FAILED_HEX_DECODING = "err.failed.hex.decoding";
	public static final String ERR_VERIFY_FAILED_SIGN1 = "err.verify.failed.signature.1";
	public static final String ERR_VERIFY_FAILED_SIGN2 = "err.verify.failed.signature.2";
	public static final String ERR_VERIFY_FAILED_SIGN3 = "err.verify.failed.signature.3";
	public static final String ERR_UNKNOWN_USAGE1 = "err.unknown.usage.1";
	public static final String ERR_UNKNOWN_USAGE2 = "err.unknown.usage.2";
	public static final String ERR_INVALID_BLOCK_SIZE = "err.invalid.block.size";
	public static final String ERR_INVALID_MASTER_KEY_SIZE = "err.invalid.master.key.size";
	public static final String ERR_NOT_PBKDF2 = "err.not.pbkdf2";
	public static final String ERR_INVALID_PADDING1 = "err.invalid.padding.1";
	public static final String ERR_INVALID_PADDING2 = "err.invalid.padding.2";
	public static final String ERR_MUST_SET_CONTENT = "err.must.set.content";
	public static final String ERR_INVALID_KEY1 = "err.invalid.key.1";
	public static final String ERR_INVALID_KEY2 = "err.invalid.key.2";
	public static final String ERR_INVALID_PADDING_DATA = "err.invalid.padding.data";
	public static final String ERR_UNKNOWN_PROTOCOL1 = "err.unknown.protocol.1";
	public static final String ERR_UNKNOWN_PROTOCOL2 = "err.unknown.protocol.2";
	public static final String ERR_NOT_DATA_TYPE = "err.not.data.type";
	public static final String ERR_VERIFY_SIGN_FAILED = "err.verify.sign.failed";
	public static final String ERR_VERIFY_MAC_FAILED = "err.verify.mac.failed";
	public static final String ERR_EXPIRED_DATE="err.expired.date";
	public static final String ERR_NOT_YET_VALID1 = "err.not.yet.valid.1";
	public static final String ERR_VALID_DATE = "err.valid.date";
	public static final String ERR_CUR_DATE = "err.cur.date";
	public static final String ERR_NOT_SETTED_CAPUBS="err.not.setted.capubs";
	public static final String ERR_UNKNOWN_CERT_ENCODING = "err.unknown.certificate.encoding";
	/**
	 * Closing fragment for getErrMsg_InvalidTagNo, which sits far from NUM1 and NUM2 above but
	 * belongs with them.
	 */
	public static final String ERR_INVALID_TAG_NUM3 = "err.invalid.tag.number.3";
	public static final String ERR_UNKNOWN_ALGORITHM = "err.unknown.algorithm";
	public static final String ERR_EOF_FOUND = "err.eof.found";
	public static final String ERR_NEGATIVE_LENGTH = "err.negative.length";
	public static final String ERR_ILLEGAL_CHARS1 = "err.illegal.characters.1";
	public static final String ERR_ILLEGAL_CHARS2 = "err.illegal.characters.2";
	public static final String ERR_NOT_PRIKEY_INFO = "err.not.prikey.info";
	public static final String ERR_UNKNOWN_ATTR_TYPE1 = "err.unknown.attr.type.1";
	public static final String ERR_UNKNOWN_ATTR_TYPE2 = "err.unknown.attr.type.2";
	public static final String ERR_INVALID_OID_FORMAT1 = "err.invalid.oid.format.1";
	public static final String ERR_INVALID_OID_FORMAT2 = "err.invalid.oid.format.2";
	public static final String ERR_BINDING_FAILED1 = "err.binding.failed.1";
	public static final String ERR_BINDING_FAILED2 = "err.binding.failed.2";
	public static final String ERR_UNKNOWN_ENCODING_TYPE1 = "err.unknown.encoding.type.1";
	public static final String ERR_UNKNOWN_ENCODING_TYPE2 = "err.unknown.encoding.type.2";
	public static final String ERR_CONNECT_FAILED1 = "err.connect.failed.1";
	public static final String ERR_CONNECT_FAILED2 = "err.connect.failed.2";
	public static final String ERR_WRONG_URL = "err.wrong.url";
	public static final String ERR_INVALID_STATUS = "err.invalid.status";
	public static final String ERR_INVALID_UTF16 = "err.invalid.utf16";
	public static final String ERR_WRONG_RECV_DATA = "err.wrong.recv.data";
	public static final String ERR_EXPIRED_CRL1 = "err.expired.crl.1";
	public static final String ERR_EXPIRED_CRL2 = "err.expired.crl.2";
	public static final String ERR_EXPIRED_CRL3 = "err.expired.crl.3";
	/**
	 * Middle and closing fragments paired with ERR_NOT_YET_VALID1 in getErrMsg_NotYetValid.
	 */
	public static final String ERR_NOT_YET_VALID2 = "err.not.yet.valid.2";
	public static final String ERR_NOT_YET_VALID3 = "err.not.yet.valid.3";
	
	/**
	 * Shared by both getErrMsg_InvalidLength overloads, so changing this text affects both.
	 */
	public static final String ERR_INVALID_LENGTH1 = "err.invalid.length.1";
	public static final String ERR_INVALID_LENGTH2 = "err.invalid.length.2";
	public static final String ERR_INVALID_LENGTH3 = "err.invalid.length.3";
	public static final String ERR_OBJ_NOT_EXIST = "err.obj.not.exist";
	public static final String ERR_NOT_EXIST_KEY_USAGE1 = "err.not.exist.key.usage.1";
	public static final String ERR_NOT_EXIST_KEY_USAGE2 = "err.not.exist.key.usage.2";
	public static final String ERR_UNKNOWN_RES_TYPE = "err.unknown.res.type";
	public static final String ERR_SIGN_OR_KM_CERT_NOT_SETTED = "err.sign.or.km.cert.not.setted";
	public static final String ERR_NOT_WORK = "err.not.work";
	public static final String ERR_PROCESS_OBJ = "err.process.obj";
	public static final String ERR_CANT_SET_REV_STAT = "err.cant.set.revoked.stat";
	
	public static final String ERR_NOT_SET_CRL_SIGN = "err.not.set.crl.sign";
	public static final String ERR_NOT_SET_KEY_CERT_SIGN = "err.not.set.key.cert.sign";
	public static final String ERR_NOT_KM_CERT = "err.not.km.cert";

	/**
	 * Base name passed to ResourceBundle.getBundle. The lookup adds locale suffixes, so files such
	 * as errormsg_ko must sit in this package on the class path.
	 */
	private static final String RES_BASE_ERRMSG = "com.soltato.jcaos.resources.errormsg";

	/**
	 * Bundle cache. It stays null until the first "err." lookup, then getResourceBundle reuses it
	 * for every later call.
	 */
	private static ResourceBundle _rbErrorMsg = null;
	
	/**
	 * Locale that decides both which bundle is loaded and whether getProperty decodes the text as
	 * Korean.
	 */
	private static Locale _locale = null;
	
	static {
		// Read once at class initialization, so calls to Locale.setDefault after this point change
		// neither the bundle nor the decoding.
		_locale = Locale.getDefault();
	}

	/**
	 * Plain lookup with no arguments, the same as calling getProperty directly.
	 */
	public static String getErrMsg(String errorCode) {
		return getProperty(errorCode);
	}

	/**
	 * Example: with fragments "A", "B", "C" and arguments "x", "y", the result is "Ax By" followed
	 * by "C". If a fragment lookup returns null, string concatenation writes the word "null" into
	 * the message.
	 */
	public static String getErrMsg_DiffValue(String arg1, String arg2) {
		return getProperty(ERR_DIFF_VALUE1) + arg1 + " "
				+ getProperty(ERR_DIFF_VALUE2) + arg2
				+ getProperty(ERR_DIFF_VALUE3);
	}
	
	/**
	 * Adds no spaces of its own, so any spacing around the two values must come from the bundle
	 * fragments.
	 */
	public static String getErrMsg_ExpiredCRL(String arg1, String arg2) {
		return getProperty(ERR_EXPIRED_CRL1) + arg1
				+ getProperty(ERR_EXPIRED_CRL2) + arg2
				+ getProperty(ERR_EXPIRED_CRL3);
	}
	
	/**
	 * Same three-part pattern as getErrMsg_ExpiredCRL, with no added spaces around either value.
	 */
	public static String getErrMsg_CompareIssDN(String arg1, String arg2) {
		return getProperty(ERR_FAILED_COMPARE_ISS_DN1) + arg1
				+ getProperty(ERR_FAILED_COMPARE_ISS_DN2) + arg2
				+ getProperty(ERR_FAILED_COMPARE_ISS_DN3);
	}
	
	/**
	 * The value is appended straight after the fragment, so the fragment supplies any separator.
	 */
	public static String getErrMsg_InvalidDateFormat(String dateFormat){
		return getProperty(ERR_INVALID_DATE_FORMAT)+dateFormat;
	}
	
	/**
	 * A single space is inserted between the value and the second fragment.
	 */
	public static String getErrMsg_InvalidFormat(String format){
		return getProperty(ERR_INVALID_FORMAT1)+format+" "+getProperty(ERR_INVALID_FORMAT2);
	}
	/**
	 * tagNo is written in decimal by concatenation. Example: tagIdentify "X" and tagNo 16 give
	 * NUM1 + "X " + NUM2 + "16" + NUM3.
	 */
	public static String getErrMsg_InvalidTagNo(String tagIdentify,int tagNo) {
		return getProperty(ERR_INVALID_TAG_NUM1) + tagIdentify + " "
				+ getProperty(ERR_INVALID_TAG_NUM2) + tagNo
				+ getProperty(ERR_INVALID_TAG_NUM3);
	}
	
	/**
	 * A space follows the format value but not the algorithm value.
	 */
	public static String getErrMsg_InvalidAlgFormat(String alg, String format) {
		return getProperty(ERR_INVALID_ALG_FORMAT1) + alg
				+ getProperty(ERR_INVALID_ALG_FORMAT2) + format + " "
				+ getProperty(ERR_INVALID_ALG_FORMAT3);
	}
	
	/**
	 * The int id is written in decimal with no separators on either side.
	 */
	public static String getErrMsg_MsgIDNot(int id) {
		return getProperty(ERR_MSG_ID_NOT1) + id + getProperty(ERR_MSG_ID_NOT2);
	}
	
	/**
	 * Both DN values are followed by a space before the next fragment.
	 */
	public static String getErrMsg_VeifySignWithDN(String dn1, String dn2) {
		return getProperty(ERR_VERIFY_FAILED_SIGN1) + dn1 + " "
				+ getProperty(ERR_VERIFY_FAILED_SIGN2) + dn2 + " "
				+ getProperty(ERR_VERIFY_FAILED_SIGN3);
	}
	
	/**
	 * index is written in decimal; only arg1 is followed by a space.
	 */
	public static String getErrMsg_VeifySignAttr(int index, String arg1) {
		return getProperty(ERR_VERIFY_FAILED_SIGN_ATTR1) + index
				+ getProperty(ERR_VERIFY_FAILED_SIGN_ATTR2) + arg1 + " "
				+ getProperty(ERR_VERIFY_FAILED_SIGN_ATTR3);
	}
	
	/**
	 * Two fragments around a single value, with no added spacing.
	 */
	public static String getErrMsg_UnknownUsage(String arg1) {
		return getProperty(ERR_UNKNOWN_USAGE1) + arg1
				+ getProperty(ERR_UNKNOWN_USAGE2);
	}
	
	/**
	 * A space separates the value from the second fragment.
	 */
	public static String getErrMsg_InvalidPadding(String arg1) {
		return getProperty(ERR_INVALID_PADDING1) + arg1+" "
				+ getProperty(ERR_INVALID_PADDING2);	
	}
	
	/**
	 * The status code is written in decimal between two fragments.
	 */
	public static String getErrMsg_BindingFailed(int status) {
		return getProperty(ERR_BINDING_FAILED1) + status
				+ getProperty(ERR_BINDING_FAILED2);
	}
	
	/**
	 * Two fragments around the encoding name, with no added spacing.
	 */
	public static String getErrMsg_UnknownEncoding(String encoding) {
		return getProperty(ERR_UNKNOWN_ENCODING_TYPE1) + encoding
				+ getProperty(ERR_UNKNOWN_ENCODING_TYPE2);
	}
	
	/**
	 * Two fragments around the protocol name, with no added spacing.
	 */
	public static String getErrMsg_UnknownProtocol(String protocol) {
		return getProperty(ERR_UNKNOWN_PROTOCOL1) + protocol
				+ getProperty(ERR_UNKNOWN_PROTOCOL2);
	}
	
	/**
	 * The value is appended directly to the single fragment.
	 */
	public static String getErrMsg_ConvertOctets(String arg1) {
		return getProperty(ERR_CANT_CONVERT_OCTETS) + arg1;
	}
	
	/**
	 * A space separates the value from the second fragment.
	 */
	public static String getErrMsg_InvalidKey(String arg1) {
		return getProperty(ERR_INVALID_KEY1) + arg1 + " "
				+ getProperty(ERR_INVALID_KEY2);
	}
	
	/**
	 * Overload taking an int, which is written in decimal. Otherwise it builds the same text as
	 * the String overload below.
	 */
	public static String getErrMsg_InvalidLength(String arg1, int arg2) {
		return getProperty(ERR_INVALID_LENGTH1) + arg1 + " "
				+ getProperty(ERR_INVALID_LENGTH2) + arg2
				+ getProperty(ERR_INVALID_LENGTH3);
	}
	
	/**
	 * String overload. The output has the same layout as the int version, with arg2 inserted
	 * unchanged.
	 */
	public static String getErrMsg_InvalidLength(String arg1, String arg2) {
		return getProperty(ERR_INVALID_LENGTH1) + arg1 + " "
				+ getProperty(ERR_INVALID_LENGTH2) + arg2
				+ getProperty(ERR_INVALID_LENGTH3);
	}
	
	/**
	 * A space separates the mode value from the second fragment.
	 */
	public static String getErrMsg_InvalidMode(String arg1) {
		return getProperty(ERR_INVALID_MODE1) + arg1 + " "
				+ getProperty(ERR_INVALID_MODE2);
	}
	
	/**
	 * A space separates the OID text from the second fragment.
	 */
	public static String getErrMsg_InvalidOIDFormat(String oid) {
		return getProperty(ERR_INVALID_OID_FORMAT1) + oid + " "
				+ getProperty(ERR_INVALID_OID_FORMAT2);
	}
	
	/**
	 * Two fragments around the usage value, with no added spacing.
	 */
	public static String getErrMsg_NotExistExtKeyUsage(String arg1) {
		return getProperty(ERR_NOT_EXIST_EXT_KEY_USAGE1) + arg1
				+ getProperty(ERR_NOT_EXIST_EXT_KEY_USAGE2);
	}
	
	/**
	 * Same layout as getErrMsg_NotExistExtKeyUsage, but using the key-usage fragments.
	 */
	public static String getErrMsg_NotExistKeyUsage(String arg1) {
		return getProperty(ERR_NOT_EXIST_KEY_USAGE1) + arg1
				+ getProperty(ERR_NOT_EXIST_KEY_USAGE2);
	}
	
	/**
	 * Three fragments; only arg2 is followed by a space.
	 */
	public static String getErrMsg_NotContainSomeExtKeyUsage(String arg1, String arg2) {
		return getProperty(ERR_NOT_CONTAIN_SOMETING_EXT_USAGE1) + arg1
				+ getProperty(ERR_NOT_CONTAIN_SOMETING_EXT_USAGE2) + arg2 + " "
				+ getProperty(ERR_NOT_CONTAIN_SOMETING_EXT_USAGE3);
	}
	
	/**
	 * The tag value is written in decimal between two fragments.
	 */
	public static String getErrMsg_InvalidTag4Implicit(int arg1) {
		return getProperty(ERR_INVALID_TAG_FOR_IMPLICIT1) + arg1
				+ getProperty(ERR_INVALID_TAG_FOR_IMPLICIT2);
	}
	
	/**
	 * Two fragments around the rejected characters, with no added spacing.
	 */
	public static String getErrMsg_IllegalChars(String arg1) {
		return getProperty(ERR_ILLEGAL_CHARS1) + arg1
				+ getProperty(ERR_ILLEGAL_CHARS2);
	}
	
	/**
	 * Two fragments around the attribute type, with no added spacing.
	 */
	public static String getErrMsg_UnknownAttrType(String arg1) {
		return getProperty(ERR_UNKNOWN_ATTR_TYPE1) + arg1
				+ getProperty(ERR_UNKNOWN_ATTR_TYPE2);
	}
	
	public static String getErrMsg_NotSupported(String params) {
		// Any comma marks the argument as a list. Example: "A,B" gives "A,B " + the ARE text,
		// while "A" gives "A " + the IS text. params must not be null, because indexOf on null
		// throws NullPointerException.
		if(params.indexOf(",")!=-1){
			return params + " " + getProperty(ERR_ARE_NOT_SUPPORTED);
		}
		return params + " " + getProperty(ERR_IS_NOT_SUPPORTED);
	}
	
	public static String getErrMsg_OnlySupported(String params) {
		// Same comma test as getErrMsg_NotSupported. Here the value sits between ERR_ONLY_SUPPORT1
		// and the ARE or IS ending.
		if(params.indexOf(",")!=-1){
			return getProperty(ERR_ONLY_SUPPORT1)+params+" "+getProperty(ERR_ONLY_SUPPORT2_ARE);
		}
		return getProperty(ERR_ONLY_SUPPORT1)+params+" "+getProperty(ERR_ONLY_SUPPORT2_IS);
	}
	
	public static String getErrMsg_UnknownAlgorithm(String name){
		// The name is wrapped in parentheses directly after the fragment. Example: "X" gives the
		// fragment followed by "(X)".
		return getProperty(ERR_UNKNOWN_ALGORITHM)+"("+name+")";
	}
	
	/**
	 * The object description is appended directly to the fragment.
	 */
	public static String getErrMsg_ProcessObj(String obj){
		return getProperty(ERR_PROCESS_OBJ)+obj;
	}
	
	public static String getErrMsg_NotYetValid(String date1, String date2) {
		// Three fragments with the two dates between them and no added spacing.
		return getProperty(ERR_NOT_YET_VALID1) + date1+ getProperty(ERR_NOT_YET_VALID2)+date2+getProperty(ERR_NOT_YET_VALID3);
	}
	
	public static String getErrMsg_NotForCert(String usage, boolean isStrict){
		// Only the tail differs between strict and non-strict; the opening fragment and usage
		// value stay the same.
		return getProperty(ERR_NOT_FOR_CERT1)+usage+
		(isStrict?getProperty(ERR_NOT_FOR_CERT_STRICT2):getProperty(ERR_NOT_FOR_CERT2));
	}

	/**
	 * Central lookup used by every getter. It returns the localized text, null for a key without
	 * the "err." prefix, or the exception message when the key or bundle cannot be found.
	 */
	public static String getProperty(String errorCode) {
		String errorMsg = null;
		try {	
			// A null errorCode makes startsWith throw NullPointerException, which is not caught
			// here.
			ResourceBundle rb = getResourceBundle(errorCode);			
			
			// Keys without the "err." prefix end here. Callers that concatenate the result will
			// show "null" in the message.
			if (rb == null) return null;
			
			// getString throws MissingResourceException when the key is absent from the bundle and
			// its parents. The handler below catches it.
			errorMsg = rb.getString(errorCode);			
			
			// Tests the locale captured at startup, not the locale of the bundle that was actually
			// found.
			if(_locale.getLanguage().equals("ko")) {				
				// Turns each character back into one byte through ISO 8859-1, then decodes those
				// bytes as KSC5601. Korean bytes that were read in as Latin-1 characters become
				// Korean text this way, while characters outside Latin-1 would become '?'.
				errorMsg = new String(errorMsg.getBytes("8859_1"), "KSC5601");		
			}
			return errorMsg;
			
		} catch (MissingResourceException e) {
			// A missing key or bundle does not reach the caller as an exception; its message text
			// is returned in place of the error message.
			errorMsg = e.getMessage();			
			
		} catch (UnsupportedEncodingException e) {
			// Falls back to the English bundle without Korean decoding. This getString runs
			// outside the try block, so a MissingResourceException here reaches the caller.
			errorMsg = ResourceBundle.getBundle(RES_BASE_ERRMSG, Locale.ENGLISH).getString(errorCode);			
		}
		// Reached only through the two catch blocks; the normal path returns earlier.
		return errorMsg;
	}	

	/**
	 * Package-private helper that returns the error bundle for "err." keys and null for any other
	 * key.
	 */
	static ResourceBundle getResourceBundle(String errorCode) {
		if (errorCode.startsWith("err.")) {
			// The bundle is loaded lazily on first use, with the locale captured at class
			// initialization, and then reused.
			if(_rbErrorMsg==null)
				_rbErrorMsg = ResourceBundle.getBundle(RES_BASE_ERRMSG,_locale);
			return _rbErrorMsg;
		}
		// No other key prefix has a bundle, so getProperty stops at its null check.
		return null;
	}
}
