// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. A missing part of a stored ad.
package com.dalsaria.euthenia.provider.bll.exception;

public class ProviderException extends RuntimeException {
    public ProviderException(String message) {
        super(message);
    }
}
