// Stand-in for Play services' GoogleApiClient: keeps the transformed results that still wait on
// it, until each one leaves.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.TransformedResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
    private final Set<TransformedResult> transformedResults = Collections.synchronizedSet(new HashSet<>());

    public void addTransformedResult(TransformedResult result) {
        transformedResults.add(result);
    }

    public void removeTransformedResult(TransformedResult result) {
        transformedResults.remove(result);
    }

    public boolean hasTransformedResult(TransformedResult result) {
        return transformedResults.contains(result);
    }
}
