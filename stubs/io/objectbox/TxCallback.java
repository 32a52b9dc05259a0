// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox;

/** Told when an asynchronous transaction has finished: its result, or the error that aborted it. */
public interface TxCallback<T> {
    void txFinished(T result, Throwable error);
}
