// Stand-in for Play services' transformed result: when its input result arrives it runs the
// transform on a worker thread (PendingResultTask), and its handler takes the outcome: message 0
// keeps the new PendingResult, message 1 rethrows the transform's RuntimeException.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

import java.lang.ref.WeakReference;
import java.util.function.Function;

public class TransformedResult {
    final Function<Result, PendingResult<?>> transform;
    final WeakReference<GoogleApiClient> clientRef;
    final Handler handler;
    private volatile PendingResult<?> pendingResult;

    public TransformedResult(Function<Result, PendingResult<?>> transform, GoogleApiClient client, Looper looper) {
        this.transform = transform;
        this.clientRef = new WeakReference<>(client);
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    pendingResult = (PendingResult<?>) msg.obj;
                } else if (msg.what == 1) {
                    throw (RuntimeException) msg.obj;
                }
            }
        };
        client.addTransformedResult(this);
    }

    /** Takes the input result and transforms it on a worker thread. */
    public void onResult(Result result) {
        new Thread(new PendingResultTask(this, result), "TransformedResult").start();
    }

    /** The PendingResult that the transform gave, once its message has been handled. */
    public PendingResult<?> getPendingResult() {
        return pendingResult;
    }

    void releaseResult(Result result) {
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }
}
