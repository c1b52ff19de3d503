// Stand-in for a Google Mobile Ads internal class (not available here): a plain object.
package com.google.android.gms.internal.ads;

public class zzbvg {
    public zzbvg() {}
}
