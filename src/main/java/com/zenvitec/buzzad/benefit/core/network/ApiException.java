package com.zenvitec.buzzad.benefit.core.network;

/** A failed or empty answer of the ad server. */
public class ApiException extends Exception {
    public enum ErrorType { SERVER_ERROR, EMPTY_RESPONSE, WAITING_FOR_RESPONSE }

    private final ErrorType errorType;

    public ApiException(ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
