/*
 * Runs an owner's result transform and hands the outcome to the owner's handler: message 0 carries
 * the new PendingResult, and message 1 carries the RuntimeException the transform threw.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

final class PendingResultTask implements Runnable {
    private final TransformedResult owner;
    private final Result result;

    PendingResultTask(TransformedResult owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            BasePendingResult.inTransformCallback.set(Boolean.TRUE);
            PendingResult r = owner.transform.apply(result);
            owner.handler.sendMessage(owner.handler.obtainMessage(0, r));
        } catch (RuntimeException re) {
            owner.handler.sendMessage(owner.handler.obtainMessage(1, re));
        } finally {
            // This block runs on success and failure alike. It clears the flag set before apply,
            // releases the input result and detaches the owner from its client when clientRef
            // still yields one.
            BasePendingResult.inTransformCallback.set(Boolean.FALSE);
            owner.releaseResult(result);
            GoogleApiClient googleApiClient = owner.clientRef.get();
            if (googleApiClient != null) {
                googleApiClient.removeTransformedResult(owner);
            }
        }
    }
}
