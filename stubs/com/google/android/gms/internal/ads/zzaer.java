// Stand-in for a Google Mobile Ads internal native ad image (not available here): a plain object.
package com.google.android.gms.internal.ads;

public class zzaer {
    public zzaer() {}
}
