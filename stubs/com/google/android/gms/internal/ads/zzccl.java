// Stand-in for a Google Mobile Ads internal notify target (not available here).
package com.google.android.gms.internal.ads;

public interface zzccl {
    void zzanl();
}
