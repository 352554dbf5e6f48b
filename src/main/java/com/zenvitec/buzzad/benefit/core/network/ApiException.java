package com.zenvitec.buzzad.benefit.core.network;

/** A failed request to the ad server, by kind. */
public class ApiException extends Exception {
    public enum ErrorType {
        EMPTY_RESPONSE,
        SERVER_ERROR,
    }

    private final ErrorType errorType;

    public ApiException(ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
