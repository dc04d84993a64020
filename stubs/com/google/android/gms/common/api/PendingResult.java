// Stand-in for Google Play services' PendingResult: the result is known when this is made, so it is handed over at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }

    public boolean isCanceled() {
        return false;
    }
}
