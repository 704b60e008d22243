// Stand-in for Google Play services' pending call: the stand-in APIs answer at once, so the result is
// ready when this is returned and a callback gets it on the spot.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
