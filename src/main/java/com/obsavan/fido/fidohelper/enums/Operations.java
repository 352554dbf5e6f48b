package com.obsavan.fido.fidohelper.enums;

/**
 * external operation code
 */
public enum Operations {
    /** register */
    REQ_REGISTRATION,
    /** certification */
    REQ_AUTHENTICATION,
    /** transaction confirmation and certification (using signature) */
    REQ_TRANSACTION,
    /** away from service (after reg)*/
    REQ_DE_REGISTRATION,
    /** send response to RP server */
    RESP_REG_SEND_TO_SERVER,
    /**
     * Authentication counterpart of RESP_REG_SEND_TO_SERVER.
     */
    RESP_AUTH_SEND_TO_SERVER,
    /** get trusted facet (access to FIDO authenticator or client) */
    REQ_TRUSTED_FACET,

    /**
     * Reordering the constants changes ordinal(), which breaks anything that stored or compared
     * ordinals.
     */
    REQ_SIGN_IN,
    REQ_LOG_IN,
    REQ_LOG_IN_UAF,
    REQ_LOG_IN_AUTH,

    REQ_TRX_IN_UAF,
    REQ_TRX_IN_AUTH,

    REQ_LOG_OUT_AUTH,
    REQ_LOG_OUT_UAF,

    REQ_AUTH_IN_UAF,

    REQ_AUTHORIZED_INFO,
    REQ_AUTHORIZED_PAGE,

    REQ_OTHER_DEREG_REQ,

    REQ_RET_MAIN,

    /**
     * Fallback value when an operation matches none of the constants above.
     */
    OPERATION_UNKNOWN;

} // end Enum
