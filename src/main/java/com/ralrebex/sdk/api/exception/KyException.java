package com.ralrebex.sdk.api.exception;

/**
 * The SDK's error: a wrong call or state (init, parameters, ad open) or a failed ad.
 */
public class KyException extends RuntimeException {

    public KyException(String message) {
        super(message);
    }
}
