/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * listener of a background task; called on the thread that runs the task. */
package com.ocean.net;

public interface ITaskListener<T extends ITask> {

    void onStarted(T task, Object from);

    void onCanceled(T task, Object from);

    void onFail(T task, Object[] result);

    void onSuccess(T task, Object[] result);
}
