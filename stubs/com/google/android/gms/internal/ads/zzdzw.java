// Stand-in for a Google Mobile Ads internal future (not available here): only get() is called.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;

public interface zzdzw {
    Object get() throws InterruptedException, ExecutionException;
}
