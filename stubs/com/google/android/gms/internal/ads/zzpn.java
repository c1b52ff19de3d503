// Stand-in for a Google Mobile Ads internal byte buffer (not available here).
package com.google.android.gms.internal.ads;

public class zzpn {
    public final byte[] data;

    public zzpn(int size) {
        data = new byte[size];
    }

    /** Reads data[0..3] as an unsigned 32-bit big-endian int. */
    public long zzix() {
        return ((data[0] & 0xFFL) << 24) | ((data[1] & 0xFFL) << 16) | ((data[2] & 0xFFL) << 8) | (data[3] & 0xFFL);
    }
}
