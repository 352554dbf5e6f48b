package com.obsavan.fido.fidohelper.enums;

import java.io.Serializable;

/**
 * UAFIntentType represent the message type of
 * UAF messaging between client and authenticator
 * internally used in FidoHelper
 */
public enum UAFIntentType implements Serializable {
    /**
     * Enums serialize by name, so renaming a constant breaks deserialization of values that were
     * already sent.
     */
    DISCOVER,
    DISCOVER_RESULT,
    CHECK_POLICY,
    CHECK_POLICY_RESULT,
    UAF_OPERATION,
    UAF_OPERATION_RESULT,
    UAF_OPERATION_COMPLETION_STATUS,
    NON_OF_TYPE;
}
