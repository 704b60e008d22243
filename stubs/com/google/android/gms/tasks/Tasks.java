// Stand-in for Google Play services' Tasks (no Play services on this machine): every stand-in task is
// complete, so await returns its result.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        return task.getResult();
    }
}
