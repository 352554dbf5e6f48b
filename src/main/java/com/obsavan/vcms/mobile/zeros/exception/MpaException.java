/*
 * Checked exception that always carries an error code. Both constructors fall back to
 * INTERNAL_ERROR, so getCbppErrorCode never returns null, and the final field cannot change later.
 */
package com.obsavan.vcms.mobile.zeros.exception;

public class MpaException extends Exception {
    private final MpaErrorCode cbppErrorCode;

    public MpaException(String message) {
        super(message);
        cbppErrorCode = MpaErrorCode.INTERNAL_ERROR;
    }

    public MpaException(String message, MpaErrorCode errorCode) {
        super(message);
        cbppErrorCode = (errorCode != null) ? errorCode : MpaErrorCode.INTERNAL_ERROR;
    }

    public final MpaErrorCode getCbppErrorCode() {
        return cbppErrorCode;
    }
}
