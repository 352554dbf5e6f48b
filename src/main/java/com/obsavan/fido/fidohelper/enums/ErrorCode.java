package com.obsavan.fido.fidohelper.enums;

/**
 * UAF error code used in the communication Protocol Message.
 */
public class ErrorCode {

    /** 부적절한 상수 생성을 막기 위해 생성자를 private으로 만들어 두었습니다. */
    private ErrorCode() {}

    /** Unknown error */
    public static final short UNKNOWN = 0xFF;
 
    /**
     * No error, operation succeeded
     */
    public static final short NO_ERROR = 0;
 
    /**
     * User is asked to wait (Async/out-of-band)
     */
    public static final short WAIT_USER_ACTION = 1;
 
    /**
     * Insecure transport in use
     */
    public static final short INSECURE_TRANSPORT = 2;
 
    /**
     * User Cancelled operation
     */
    public static final short USER_CANCELLED = 3;
 
    /**
     * Unsupported version
     */
    public static final short UNSUPPORTED_VERSION = 4;
 
    /**
     * No suitable Authenticator available
     */
    public static final short NO_SUITABLE_AUTHENTICATOR = 5;
 
    /**
     * Protocol or message error
     */
    public static final short PROTOCOL_ERROR = 6;
 
    /**
     * Untrusted facetId
     */
    public static final short UNTRUSTED_FACET_ID = 7;
 
    /**
     * Key disappeared, permanently
     */
    public static final short KEY_DISAPPEARED_PERMANENTLY = 9;
 
    /**
     * Authenticator specific code: Access denied to a specific attribute,
     * for instance during the RegisterProcessing
     */
    public static final short AUTHENTICATOR_ACCESS_DENIED = 12;
 
    /**
     * Invalid transaction content
     */
    public static final short INVALID_TRANSACTION_CONTENT = 13;
 
    /**
     * User not responsive
     */
    public static final short USER_NOT_RESPONSIVE = 14;
 
    /**
     * Insufficient Authenticator Resources
     */
    public static final short INSUFFICIENT_AUTHENTICATOR_RESOURCES = 15;
 
    /**
     * User lockout
     */
    public static final short USER_LOCKOUT = 16;
 
    /**
     * User not enrolled
     */
    public static final short USER_NOT_ENROLLED = 17;

 }// end class {
