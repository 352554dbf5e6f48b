/*
 * Unchecked payment failure that carries an error code and an ISO 7816 status word, the latter
 * held in its own field rather than in the parent's statusWord.
 */
package com.obsavan.vcms.mobile.zeros.exception;

import com.obsavan.vcms.mobile.zeros.bytes.ByteArray;
import com.obsavan.vcms.mobile.zeros.util.apdu.StatusWords;

public class MpaPaymentException extends MpaRuntimeException {

    private final ByteArray mIso7816StatusWord;

    public MpaPaymentException(String message) {
        super(message, MpaErrorCode.INTERNAL_ERROR);
        // Without a status word from the caller, the field is set to StatusWords.ISO_UNKNOWN. The
        // three-argument constructor stores its value as given, null included.
        mIso7816StatusWord = ByteArray.of(StatusWords.ISO_UNKNOWN);
    }

    public MpaPaymentException(String message, MpaErrorCode errorCode) {
        super(message, (errorCode != null) ? errorCode : MpaErrorCode.INTERNAL_ERROR);
        mIso7816StatusWord = ByteArray.of(StatusWords.ISO_UNKNOWN);
    }

    public MpaPaymentException(String message, MpaErrorCode errorCode, ByteArray iso7816StatusWord) {
        super(message, (errorCode != null) ? errorCode : MpaErrorCode.INTERNAL_ERROR);
        mIso7816StatusWord = iso7816StatusWord;
    }
}
