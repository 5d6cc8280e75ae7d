// Stand-in for Play services' BasePendingResult, with the flag that marks a thread running a
// result transform.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {
    public static final ThreadLocal<Boolean> inTransformCallback = ThreadLocal.withInitial(() -> Boolean.FALSE);
}
