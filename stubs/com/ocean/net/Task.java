/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * a background task that callers post to a worker Handler after adding their listeners. run() reports
 * onStarted, does the work, then reports onSuccess with the result or onFail with the exception. */
package com.ocean.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Task implements ITask, Runnable {

    private final List<ITaskListener<ITask>> listeners = new CopyOnWriteArrayList<ITaskListener<ITask>>();

    public void addListener(ITaskListener<ITask> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void run() {
        for (ITaskListener<ITask> l : listeners) {
            l.onStarted(this, null);
        }
        Object[] result;
        try {
            result = doTask();
        } catch (Exception e) {
            for (ITaskListener<ITask> l : listeners) {
                l.onFail(this, new Object[] { e });
            }
            return;
        }
        for (ITaskListener<ITask> l : listeners) {
            l.onSuccess(this, result);
        }
    }

    /** The work itself, run on the caller's worker thread; a thrown exception means failure. */
    protected abstract Object[] doTask() throws Exception;
}
