/*
 * Stand-in for androidx.work, which no registry here serves: it runs each enqueued request's
 * worker on the app's main thread once the request's delay has passed, and drops the pending
 * requests of a cancelled tag. WorkManagerInitializer, a provider in the manifest, starts it with
 * the app, as the library does.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OneTimeWorkRequest> pending = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    static void initialize(Context context) {
        instance = new WorkManager(context.getApplicationContext());
    }

    public static WorkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized: its provider did not start");
        }
        return instance;
    }

    public synchronized void enqueue(final OneTimeWorkRequest request) {
        pending.add(request);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (WorkManager.this) {
                    pending.remove(request);
                }
                runWorker(request);
            }
        }, request, SystemClock.uptimeMillis() + request.initialDelayMillis);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (OneTimeWorkRequest request : new ArrayList<>(pending)) {
            if (request.tags.contains(tag)) {
                handler.removeCallbacksAndMessages(request);
                pending.remove(request);
            }
        }
    }

    private void runWorker(OneTimeWorkRequest request) {
        try {
            request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData))
                    .doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + request.workerClass.getName(), e);
        }
    }
}
