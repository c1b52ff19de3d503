// Stand-in for a Google Mobile Ads internal extractor input (not available here).
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface zzjz {
    /** The input length, or -1 when unknown. */
    long getLength();

    /** Reads exactly length bytes into target at offset. */
    void zza(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /** Skips exactly length bytes. */
    void zzah(int length) throws IOException, InterruptedException;
}
