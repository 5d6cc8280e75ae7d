/*
 * Executor that runs each task on the given looper's thread by posting it to a LooperHandler;
 * execute returns at once and tasks run in posting order.
 */
package com.google.android.gms.common.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.LooperHandler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
