// Stand-in for Google Play services' Task (no Play services on this machine): the stand-in clients
// answer at once, so a task is complete when it is returned and a listener gets its result on the spot.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
