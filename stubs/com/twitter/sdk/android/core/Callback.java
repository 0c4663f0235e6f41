// A stand-in for the Twitter sign-in SDK (com.twitter.sdk.android.core), a sign-in service that
// can't be had: the result of a login; with no service, only failure is ever given.
package com.twitter.sdk.android.core;

public interface Callback {
    void failure(Exception e);
}
