/*
 * Stand-in for Play services' PendingResult: the stand-in services answer at once, so the result
 * is already there and setResultCallback hands it to the callback inside the call.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
