/*
 * A failed ad request: the SDK's own failure kind and, when the server answered, that server error
 * type.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.core.network.ApiException;

/** Why an ad request failed. */
public class AdError extends Exception {
    public enum AdErrorType {
        NOT_INITIALIZED,
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
    }

    private final AdErrorType adErrorType;
    private final ApiException.ErrorType errorType;

    public AdError(AdErrorType adErrorType) {
        super(adErrorType.name());
        this.adErrorType = adErrorType;
        this.errorType = null;
    }

    /** A request the server answered without ads. */
    public AdError(ApiException.ErrorType errorType) {
        // The message is the error type's name and the kind is always NO_FILL; the other
        // constructor leaves errorType null.
        super(errorType.name());
        this.adErrorType = AdErrorType.NO_FILL;
        this.errorType = errorType;
    }

    public ApiException.ErrorType getErrorType() {
        return errorType;
    }

    public AdErrorType getAdErrorType() {
        return adErrorType;
    }

    @Override
    public String toString() {
        // Shows only the kind, not the server error type.
        return "AdError(" + adErrorType + ")";
    }
}
