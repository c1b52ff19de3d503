// Stand-in for a Google Play services Phenotype internal (not available here): the shared "flags changed" bit.
package com.google.android.gms.internal.phenotype;

import java.util.concurrent.atomic.AtomicBoolean;

public final class zzf {
    private static final AtomicBoolean CHANGED = new AtomicBoolean(false);

    private zzf() {}

    public static AtomicBoolean f() {
        return CHANGED;
    }
}
