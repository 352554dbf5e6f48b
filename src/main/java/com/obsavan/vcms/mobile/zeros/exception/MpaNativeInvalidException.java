/*
 * Checked MpaException whose error code defaults to INVALID_INPUT, both when none is given and
 * when null is passed.
 */
package com.obsavan.vcms.mobile.zeros.exception;

public class MpaNativeInvalidException extends MpaException {
    public MpaNativeInvalidException(final String message) {
        super(message, MpaErrorCode.INVALID_INPUT);
    }
    public MpaNativeInvalidException(final String message, final MpaErrorCode errorCode) {
        super(message, (errorCode != null) ? errorCode : MpaErrorCode.INVALID_INPUT);
    }
}
