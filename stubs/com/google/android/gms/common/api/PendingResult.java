// Stand-in for Play services' PendingResult: a result that is still to come.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
}
