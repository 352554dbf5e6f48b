package com.zenvitec.buzzad.benefit.core.ad;

/** Why an ad request failed. */
public class AdError extends Exception {
    public enum AdErrorType {
        NOT_INITIALIZED,
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
    }

    private final AdErrorType adErrorType;

    public AdError(AdErrorType adErrorType) {
        super(adErrorType.name());
        this.adErrorType = adErrorType;
    }

    public AdErrorType getAdErrorType() {
        return adErrorType;
    }

    @Override
    public String toString() {
        return "AdError(" + adErrorType + ")";
    }
}
