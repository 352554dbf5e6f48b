/*
 * Holds the shared constants of the FIDO helper (settings keys, JSON field names, intent extras
 * and MIME types, server paths, client and authenticator component names, sizes and timeouts) and
 * builds fresh HTTP header maps for UAF requests. Apart from the two header builders, every member
 * is a static value, and only exclusiveMode is writable, so it is process-wide state rather than a
 * constant. The private constructor keeps any instance from being made.
 */
package com.obsavan.fido.fidohelper.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * constant variable class
 */
public class ConstVal {
    /**
     * Not final: any code may change it at run time, and every later reader in the process sees
     * the new value.
     */
    public static boolean exclusiveMode = true;

    /**
     * Equals DetailErrorCode.NO_DETAIL; both are zero.
     */
    public static final int NO_DETAIL_ERROR_CODE = 0;

    // string value key.
    public static final String STR_KEY_SETTING_PARAM_SERVER_ENDPOINT    = "serverEndpoint";
    /**
     * Keys are matched as exact strings, so changing a value breaks any lookup made with the old
     * text.
     */
    public static final String STR_KEY_SETTING_PARAM_REG_REQ            = "regReg";
    public static final String STR_KEY_SETTING_PARAM_REG_RESP           = "regRes";
    public static final String STR_KEY_SETTING_PARAM_AUTH_REQ           = "authReg";
    public static final String STR_KEY_SETTING_PARAM_AUTH_RESP          = "authRes";
    public static final String STR_KEY_SETTING_PARAM_DEREG              = "deReg";
    public static final String STR_KEY_SETTING_PARAM_RP_SIGN_IN         = "rpSignIn";
    public static final String STR_KEY_SETTING_PARAM_RP_LOG_IN          = "rpLogIn";
    public static final String STR_KEY_SETTING_PARAM_RP_AUTH_IN         = "rpAuthIn";
    public static final String STR_KEY_SETTING_PARAM_RP_LOG_OUT         = "rpLogOut";
    public static final String STR_KEY_SETTING_PARAM_RP_TRX_IN          = "rpTrxIn";
    public static final String STR_KEY_SETTING_PARAM_RP_AUTHOR_PAGE     = "rpAuthorizedPage";
    /**
     * Holds the same text as HELPER_STR_JSON_KEY_APPID, so the two constants are equal strings.
     */
    public static final String RP_STR_SETTING_PARAM_TMP_APP_ID          = "appID";
    public static final String RP_STR_SETTING_PARAM_TMP_PLAIN_KEY_ID    = "keyID";
    public static final String RP_STR_SETTING_PARAM_TMP_AAID            = "aaid";
    public static final String RP_STR_SETTING_PARAM_USER_NAME           = "userName";

    // HTTP header parameter.
    private static final String STR_HTTP_HEADER_PARAM_CONTENT_TYPE_KEY = "Content-Type";
    /**
     * Used as the value of both Accept and Content-Type by the header builders below.
     */
    private static final String STR_HTTP_HEADER_PARAM_CONTENT_TYPE_VAL = "application/fido+uaf; charset=utf-8";
    private static final String STR_HTTP_HEADER_PARAM_ACCEPT_KEY       = "Accept";

    public static final String HELPER_STR_JSON_KEY_HEADER           = "header";
    public static final String HELPER_STR_JSON_KEY_APPID            = "appID";
    public static final String HELPER_STR_JSON_KEY_KEYIDS           = "keyIDs";
    public static final String HELPER_STR_JSON_KEY_KEYID            = "keyID";
    /**
     * Lower-case "username", unlike the "userName" of RP_STR_SETTING_PARAM_USER_NAME; JSON keys
     * are case-sensitive, so the two cannot be swapped.
     */
    public static final String HELPER_STR_JSON_KEY_USERNAME         = "username";
    public static final String HELPER_STR_JSON_KEY_AAID             = "aaid";

    // transaction content types.
    public static  final String HELPER_STR_TRX_CONTENT_TYPE_TEXT     = "text/plain";
    /**
     * Media types for transaction content: plain text or a PNG image.
     */
    public static  final String HELPER_STR_TRX_CONTENT_TYPE_IMG      = "image/png";

    // intent operation.
    public static final String STR_MSG_INTENT_MESSAGE = "message";
    /**
     * MIME types that tell intent payloads apart: one for ASM messages, one for UAF client
     * messages.
     */
    public static final String STR_MSG_INTENT_UAF_ASM_TYPE = "application/fido.uaf_asm+json";
    public static final String STR_MSG_INTENT_UAF_FIDO_TYPE = "application/fido.uaf_client+json";
    public static final String STR_MSG_INTENT_UAF_TYPE = "UAFIntentType";
    /**
     * The standard Android default category, which implicit intents need in order to match
     * activities that declare it.
     */
    public static final String STR_MSG_INTENT_UAF_FIDO_CATEGORY = "android.intent.category.DEFAULT";
    public static final String STR_MSG_EMPTY_RESPONSE_TO_GENERATE_ERROR_MESSAGE = "";
    public static final String STR_MSG_INTENT_UAF_FIDO_OPERATION = "com.fenlera.FIDO_OPERATION.TMPAY";

    // intent details operation.
    public static final String STR_MSG_INTENT_UAF_CHANNEL_BINDINGS = "channelBindings";
    /**
     * Extra names for the fields a UAF intent can carry: channel bindings, discovery data, the two
     * error codes and a component name.
     */
    public static final String STR_MSG_INTENT_UAF_DISCOVERY_DATA = "discoveryData";
    public static final String STR_MSG_INTENT_UAF_DETAIL_ERROR_CODE = "detailErrorCode";
    public static final String STR_MSG_INTENT_UAF_ERROR_CODE = "errorCode";
    public static final String STR_MSG_INTENT_UAF_COMPONENT_NAME = "componentName";
    public static final String STR_MSG_INTENT_UAF_OPERATION_PROTOCOL_ERROR = "Errors in UAF Protocol message";

    // process control message operation.
    public static final String STR_MSG_PUT_EMPTY_STRING_TO_PROCEED_APP_ID = "";

    public static final String HELPER_ATTESTATION_KNOWN_KEY_ID = "fido.uaf.android.key_attestation";

    // byte array maximum size.
    public static final int HELPER_INT_KEY_ID_RANDOM_STRING_MAX = 24;
    /**
     * Set from the random-length constant, so it is also 24 and changes whenever that length
     * changes.
     */
    public static final int HELPER_INT_MONTH_TIMEOUT_CERTIFICATE = HELPER_INT_KEY_ID_RANDOM_STRING_MAX;
    /**
     * 3000 ms, a three-second connection timeout.
     */
    public static final int HELPER_INT_MILLI_TIMEOUT_CONNECTION = 3000; // milli second.
    /**
     * Index 0, the first element of a JSON array.
     */
    public static final int HELPER_INT_JSON_OBJ_DEFAULT_ARRAY_INDEX = 0;

    // construct a request to server.
    public static final String URL_DEFAULT_SERVER = "https://dev.rp-server.example:8502";
    /**
     * Paths to be joined to a server base such as URL_DEFAULT_SERVER; the regResponse and
     * authResponse paths have no trailing slash while the others do, which matters when more text
     * is appended.
     */
    public static final String URL_DEFAULT_GET_REG_REQUEST = "/fidorp/users/uaf/regRequest/";
    public static final String URL_DEFAULT_GET_AUTH_REQUEST = "/fidorp/users/uaf/authRequest/";
    public static final String URL_DEFAULT_POST_REG_RESPONSE = "/fidorp/users/uaf/regResponse";
    public static final String URL_DEFAULT_POST_AUTH_RESPONSE = "/fidorp/users/uaf/authResponse";
    public static final String URL_DEFAULT_POST_DEREG_RESPONSE = "/fidorp/users/uaf/deregRequest/";
    public static final String URL_DEFAULT_POST_SIGN_IN_REQUEST = "/fidorp/users/register/";
    public static final String URL_DEFAULT_POST_LOG_IN_REQUEST = "/fidorp/users/login/";
    public static final String URL_DEFAULT_POST_LOG_OUT_REQUEST = "/fidorp/users/logout/";
    public static final String URL_DEFAULT_POST_TRX_REQUEST = "/fidorp/users/trx/";
    public static final String URL_DEFAULT_POST_AUTH_IN_REQUEST = "/fidorp/users/auth/";
    public static final String URL_DEFAULT_POST_AUTHORIZED_PAGE = "/fidorp/users/list/";
    // FIDO
    public static final String ACTIVITY_TMONEY_CLI = "com.obsavan.fido.fidouafclient.FidoClientActivity";
    /**
     * Package and activity class names for the UAF client; together the pair names one Android
     * component, and the ASM pair below follows the same pattern.
     */
    public static final String PACKAGE_TMONEY_CLI = "com.obsavan.fidoclient";

    public static final String ACTIVITY_TMONEY_ASM = "com.obsavan.fido.fidouafasm.FidoASMActivity";
    public static final String PACKAGE_TMONEY_ASM = "com.obsavan.fidoauthenticator";

    /**
     * The provider name under which Android exposes its Keystore to the Java security APIs.
     */
    public static final String ASM_ANDROID_KEYSTORE = "AndroidKeyStore";

    public static final String STR_FIDO_APP_ID_UAF_REDIRECT_AUTHORIZED = "FIDO-AppID-Redirect-Authorized";

    /** 부적절한 상수 생성을 막기 위해 생성자를 private으로 만들어 두었습니다. */
    private ConstVal() {}

    /**
     * HTTP request header key-pair value.
     *
     * @return 정상 설정되었을때 키값 쌍을 가지고 있는 Map 객체.
     */
    public static Map<String,String> getHeaderParam() {
        // Each call builds a new map, so a caller may add headers without affecting other
        // requests; the GET map carries only Accept.
        final Map<String, String> httpMsgHeaderMap = new HashMap<>();

        // header key, value.
        httpMsgHeaderMap.put(STR_HTTP_HEADER_PARAM_ACCEPT_KEY, STR_HTTP_HEADER_PARAM_CONTENT_TYPE_VAL);

        return httpMsgHeaderMap;
    }

    public static Map<String,String> postHeaderParam() {

        // The POST map carries two entries, Content-Type and Accept, both set to the same UAF
        // media type.
        final Map<String, String> httpMsgHeaderMap = new HashMap<>();

        // header key, value.
        httpMsgHeaderMap.put(STR_HTTP_HEADER_PARAM_CONTENT_TYPE_KEY, STR_HTTP_HEADER_PARAM_CONTENT_TYPE_VAL);
        httpMsgHeaderMap.put(STR_HTTP_HEADER_PARAM_ACCEPT_KEY, STR_HTTP_HEADER_PARAM_CONTENT_TYPE_VAL);

        return httpMsgHeaderMap;
    }


} // end class ConstVal {
