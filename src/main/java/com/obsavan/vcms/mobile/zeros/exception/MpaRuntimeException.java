/*
 * Unchecked exception carrying an error code and a status word. Both fields are protected and
 * non-final, so subclasses may set them.
 */
package com.obsavan.vcms.mobile.zeros.exception;

import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;

public class MpaRuntimeException extends RuntimeException {

    protected MpaErrorCode cbppErrorCode;
    protected ByteArray statusWord;

    public MpaRuntimeException(String message) {
        super(message);
        cbppErrorCode = MpaErrorCode.INTERNAL_ERROR;
    }

    /**
     * Sets only the status word, so getCbppErrorCode returns null for an exception built this way.
     * The other two constructors leave the status word null.
     */
    public MpaRuntimeException(String message, ByteArray statusWord) {
        super(message);
        this.statusWord = statusWord;
    }

    public MpaRuntimeException(String message, MpaErrorCode errorCode) {
        super(message);
        cbppErrorCode = (errorCode != null) ? errorCode : MpaErrorCode.INTERNAL_ERROR;
    }

    public final MpaErrorCode getCbppErrorCode() {
        return cbppErrorCode;
    }
}
