/*
 * Stand-in for androidx.work, which no registry here serves: a worker whose doWork WorkManager
 * runs when its request is due.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
