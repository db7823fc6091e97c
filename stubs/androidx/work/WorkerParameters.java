/*
 * Stand-in for androidx.work, which no registry here serves: what WorkManager hands a worker
 * it creates.
 */
package androidx.work;

public final class WorkerParameters {
    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
