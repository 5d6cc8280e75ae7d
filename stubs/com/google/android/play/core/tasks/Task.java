// Stand-in for the Play Core library's Task: a result or an error that is known when the task is
// made; each listener added is called with it on the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Whether the task succeeded. */
    public boolean isSuccessful() {
        return error == null;
    }

    public T getResult() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        handler.post(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        handler.post(() -> {
            if (!isSuccessful()) {
                listener.onFailure(error);
            }
        });
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        handler.post(() -> listener.onComplete(this));
        return this;
    }
}
