package com.obsavan.fido.fidohelper.enums;

/**
 * detail error code
 */
public class DetailErrorCode {

    /** 부적절한 상수 생성을 막기 위해 생성자를 private으로 만들어 두었습니다. */
    private DetailErrorCode() {}

    /** UNKNOWN ERROR */
    public static final int UNKNOWN = 0xFF;

    /** No detail */
    public static final int NO_DETAIL = 0x00;

    // key status
    /** 인증서가 만료되었습니다. 이 경우에는 인증서를 재발급받아야 합니다. */
    public static final int ATTESTATION_CERT_EXPIRED = +7;
 
    /** 사용자 인증키의 인증서가 곧 만료됩니다. 곧 인증서를 재발급 요청해야 합니다. */
    public static final int ATTESTATION_CERT_WILL_EXPIRE = +6;
 
    /** 사용자 인증키가 만료되었습니다. 이 경우에는 사용자 인증키를 재등록해야 합니다. */
    public static final int USER_PRIVATE_KEY_EXPIRED = +5;
 
    /** 사용자 인증키가 곧 만료됩니다. 곧 사용자 인증키를 재등록해야 합니다. */
    public static final int USER_PRIVATE_KEY_WILL_EXPIRE = +4;
 
    // UAFIntent has some error.
    /** Bundle is not exist. */
    public static final int BUNDLE_IS_EMPTY = +1;
 
    /** UAFIntentType is not exist. */
    public static final int UAF_INTENT_TYPE_EMPTY = +2;
 
    /** UAF message json is not exist. */
    public static final int UAF_MESSAGE_EMPTY = +3;

    /** Key Crypto Exception */
    public static final int CRYPTO_EXCEPTION = +8;

} // end class {
