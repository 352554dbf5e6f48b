/*
 * Integer result codes, declared in an interface, so each is implicitly public static final.
 * NO_ERROR is 1000, and the other codes fall into leading-digit blocks: 1xxx, 2xxx, 3xxx, 4xxx and
 * 7xxx. The listing is not in numeric order, so search every value before adding a code to avoid
 * reusing a number.
 */
package com.obsavan.vcms.mobile.result;

public interface MpaResultCode
{
    int NO_ERROR                           = 1000;
    int NETWORK_OFFLINE                    = 1010;
    int NETWORK_ERROR                      = 1011;
    int SDK_BUSY                           = 1021;
    int NFC_ACTIVATED                      = 1022;
    int NFC_NEED_REACTIVATION              = 1023;
    int CARD_SUSPENDED                     = 3011;
    int DEVICE_TAMPER_DETECTED             = 3021;
    int INVALID_CARD_STATE                 = 3032;
    int CARD_BLOCKED                       = 3034;
    int CARD_ALREADY_PERSONALIZED          = 3035;
    /**
     * The 2xxx block is listed after the 3xxx block even though its numbers are lower.
     */
    int NO_PAYMENT_KEYS_AVAILABLE          = 2001;
    int PAYMENT_TIMEOUT                    = 2002;
    int INVALID_TRANSACTION_TYPE           = 2003;
    int NOT_REGISTERED_AIDS                = 2004;
    int MAXIMUM_BALANCE_EXCEEDED           = 2012;
    int INVALID_UNLOAD_AMOUNT              = 2013;
    int NOT_ENOUGH_BALANCE                 = 2014;
    /**
     * In this block 4012 precedes 4011, so the listing order tells nothing about the values.
     */
    int INVALID_INPUT_DATA                 = 4012;
    int MISSING_REQUIRED_FIELD             = 4011;
    int SESSION_AUTHENTICATION_FAIL        = 4001;
    int INTERNAL_ERROR                     = 4009;
    /**
     * Gaps exist in the 7xxx run, 7007, 7010 and 7014, and none of these numbers is used here.
     */
    int SDK_NOT_ACTIVATED                  = 7001;
    int SDK_BLOCKED                        = 7002;
    int INVALID_APP_KEY                    = 7003;
    int UNKNOWN_SDK_ID                     = 7004;
    int UNKNOWN_WALLET_ID                  = 7005;
    int SDK_DATA_INVALID                   = 7006;
    int DUPLICATED_APP_INSTANCE_ID         = 7008;
    int INVALID_SP_ID                      = 7009;
    int INVALID_CARD_REFERENCE_ID          = 7011;
    int UNSUPPORTED_PAYMENT_MODE           = 7012;
    int INVALID_PRODUCT_ID                 = 7013;
    int DEVICE_BLACKLISTED                 = 7015;
}
