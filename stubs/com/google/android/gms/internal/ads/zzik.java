// Stand-in for a Google Mobile Ads internal player owner (not available here): zzx is a no-op hook.
package com.google.android.gms.internal.ads;

public class zzik {
    /** Returns the object whose zzx is called on the owner's behalf: the owner itself. */
    public static zzik a(zzik owner) {
        return owner;
    }

    public void zzx(int index) {
    }
}
