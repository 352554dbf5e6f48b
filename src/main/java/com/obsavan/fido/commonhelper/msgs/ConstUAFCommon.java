/*
 * Shared constants for the UAF client and helper layers: JSON member names, length limits,
 * input-checking regular expressions, protocol version values and the Android cipher
 * transformation string. Only two members run code: the supported-version list and the cipher
 * template. Callers read these values, and nothing here changes at run time.
 */
package com.obsavan.fido.commonhelper.msgs;

import android.os.Build;
import android.security.keystore.KeyProperties;

import com.obsavan.fido.fidohelper.contents.Version;

import java.util.ArrayList;
import java.util.List;

public class ConstUAFCommon {
    private ConstUAFCommon() {}

    public static final String STR_ASSERTION_GENERATION_KEY_ID_POSTFIX = "tmoney.key_";
    public static final String STR_KEYSTORE_KEY_ID_POSTFIX = "keystore_";

    /**
     * Assertion scheme name that the helper code uses in UAF messages.
     */
    public static final String HELPER_STR_UAF_PROTOCOL_ASSERTION_SCHEME = "UAFV1TLV";

    /**
     * Upper bound on an extension id and lower bound on a plain key id. How each limit is measured
     * is decided by the code that applies it.
     */
    public static final int HELPER_JSON_MAX_EXT_ID_LENGTH = 32;
    public static final int HELPER_JSON_MIN_PLAIN_KEY_ID_LENGTH = 32;

    public static final int HELPER_INT_JSON_MAX_CONTENT_DATA_LENGTH = 200;

    public static final String STR_REGEX_ONLY_HTTP_HTTP_REQUEST = "^(http|https)://.*$";

    /**
     * Accepts four hex digits, '#', four more hex digits and then the json suffix. For example,
     * "1A2b#00FF.json" matches.
     */
    public static final String STR_REGEX_ONLY_JSON_FILE = "^[0-9A-Fa-f]{4}#[0-9A-Fa-f]{4}(.json)$";

    /**
     * Same AAID form without the file suffix, in either letter case. For example, "abcd#0001"
     * matches, but "abc#0001" fails because the first group has only three digits.
     */
    public static final String STR_REGEX_ONLY_HEX_FORMAT_AAID = "^[0-9A-Fa-f]{4}#[0-9A-Fa-f]{4}$";

    public static final String ASM_STR_JSON_KEY_REQ_TYPE = "requestType";
    public static final String ASM_STR_JSON_KEY_ASM_VERSION = "asmVersion";

    public static final String HELPER_STR_JSON_KEY_ASM_POLICY = "policy";
    public static final String HELPER_STR_JSON_KEY_OPERATION = "op";
    public static final String HELPER_STR_JSON_KEY_IDS = "ids";

    public static final String HELPER_STR_JSON_KEY_FCP = "finalChallenge";
    public static final String HELPER_STR_JSON_KEY_ASM_ARGUMENTS = "args";
    public static final String HELPER_STR_JSON_KEY_ASM_ACCEPTED = "accepted";
    public static final String HELPER_STR_JSON_KEY_ASM_DISALLOWED = "disallowed";

    /**
     * JSON member names for fields inside authenticator info entries.
     */
    public static final String HELPER_STR_JSON_KEY_ASM_AUTHENTICATORS = "authenticators";
    public static final String HELPER_STR_JSON_KEY_ATT_TYPE = "attestationType";
    public static final String HELPER_STR_JSON_KEY_TC_DISPLAY_CHARACTERISTICS = "tcDisplayPNGCharacteristics";
    public static final String HELPER_STR_JSON_KEY_ASM_EXTS = "exts";
    public static final String HELPER_STR_JSON_KEY_ASM_EXTS_ID = "id";
    public static final String HELPER_STR_JSON_KEY_ASM_EXTS_FAIL_IF_UNKNOWN = "fail_if_unknown";
    public static final String HELPER_STR_JSON_KEY_ASM_EXTS_DATA = "data";

    /**
     * JSON member names for PNG display characteristics. Palette entries are keyed "r", "g" and
     * "b".
     */
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_WIDTH = "width";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_HEIGHT = "height";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_BIT_DEPTH = "bitDepth";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_COLOR_TYPE = "colorType";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_FILTER = "filter";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_COMPRESSION = "compression";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_INTERLACE = "interlace";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_PALETTE = "plte";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_PALETTE_RED = "r";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_PALETTE_GREEN = "g";
    public static final String HELPER_STR_JSON_KEY_PNG_CHAR_PALETTE_BLUE = "b";

    public static final String HELPER_STR_JSON_KEY_ASM_VERSION_MAJOR = "major";
    public static final String HELPER_STR_JSON_KEY_ASM_VERSION_MINOR = "minor";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_VERSION = "authenticatorVersion";
    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_VENDOR_ID = "vendorID";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_TC_DISPLAY = "tcDisplay";
    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_USER_VERIFICATION = "userVerification";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_KEY_PROTECTION = "keyProtection";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_MATCHER_PROTECTION = "matcherProtection";
    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_ATTACHMENT_HINT = "attachmentHint";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_ATTESTATION_TYPES = "attestationTypes";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_AUTHENTICATION_ALGORITHMS = "authenticationAlgorithms";
    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_INDEX = "authenticatorIndex";

    public static final String HELPER_STR_JSON_KEY_AUTHENTICATOR_ASSERTION_SCHEMES = "assertionSchemes";

    /**
     * Holds the same "upv" value as HELPER_STR_JSON_KEY_UPV below, so the two constants can be
     * used interchangeably.
     */
    public static final String HELPER_STR_JSON_OP_HEADER_KEY_UPV = "upv";

    /*UAF Protocol*/
    public static final String HELPER_STR_JSON_KEY_CHALLENGE = "challenge";

    /**
     * The challenge must be between 8 and 64. The other limits here are 128 for the user name, 512
     * for the app ID and 1536 for server data.
     */
    public static final int CLI_INT_JSON_MIN_CHALLENGE = 8;
    public static final int CLI_INT_JSON_MAX_CHALLENGE = 64;

    public static final int CLI_INT_JSON_MAX_USER_NAME_LENGTH = 128;

    public static final int CLI_INT_JSON_MAX_APP_ID_LENGTH = 512;
    public static final int CLI_INT_JSON_MAX_SERVER_DATA_LENGTH = 1536;

    /*UAF Protocol Header*/
    public static final String HELPER_STR_JSON_KEY_UPV = "upv";

    public static final String HELPER_STR_JSON_KEY_TRANSACTION = "transaction";
    public static final String HELPER_STR_JSON_KEY_CONTENT = "content";
    public static final String HELPER_STR_JSON_KEY_VERSION = "version";

    public static final String HELPER_STR_JSON_KEY_CONTENT_TYPE = "contentType";

    public static final String HELPER_STR_JSON_KEY_SERVER_DATA = "serverData";

    /**
     * The client reports version 0.5. CURRENT_UAF_VERSION_USING refers to the same 1.1 instance as
     * the private constant, so it exposes that object.
     */
    public static final Version VERSION_FIDO_CLIENT = new Version(0, 5);
    private static final Version VERSION_FIDO_UAF_11 = new Version(1, 1);
    public static final Version VERSION_FIDO_UAF_10 = new Version(1, 0);
    public static final Version CURRENT_UAF_VERSION_USING = VERSION_FIDO_UAF_11;

    public static final String HELPER_VENDOR_TITLE = "Tmoney";

    /**
     * Builds a new list on every call, ordered 1.0 then 1.1. Callers may change the list freely,
     * but the Version objects inside it are the shared constants.
     */
    public static List<Version> getSupportedUAFVersion() {
        List<Version> versions = new ArrayList<>();
        versions.add(VERSION_FIDO_UAF_10);
        versions.add(VERSION_FIDO_UAF_11);

        return versions;
    }

    /**
     * Both branches build the same "AES/GCM/NoPadding" string, so the SDK level check leaves the
     * result unchanged.
     */
    public static String getCipherTemplate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.format("AES/GCM/%s", KeyProperties.ENCRYPTION_PADDING_NONE);
        } else {
            return String.format("AES/GCM/%s", KeyProperties.ENCRYPTION_PADDING_NONE);
        }
    }
}
