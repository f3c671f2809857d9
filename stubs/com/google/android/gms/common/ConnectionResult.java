/*
 * Stand-in for Play services' ConnectionResult: why a GoogleApiClient failed to connect. The
 * stand-in client always connects, so none is ever made by it.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
