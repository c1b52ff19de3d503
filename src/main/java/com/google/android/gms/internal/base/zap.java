/*
 * Exposes a zam held in a volatile field, set at class load to the DefaultZam in a.
 */
package com.google.android.gms.internal.base;

import unnamed.DefaultZam;

public final class zap {
    public static final zam a;
    public static volatile zam b;

    public static zam zaa() {
        return b;
    }

    static {
        a = new DefaultZam(null);
        b = a;
    }
}
