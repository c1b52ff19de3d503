// Stand-in for a Google Mobile Ads internal native ad asset (not available here): plain fields.
package com.google.android.gms.internal.ads;

public class zzcfg {
    /** 1 = text asset (zzdre), 2 = image asset (zzgij). */
    public int type;
    public String zzcm;
    public zzaer zzgij;
    public String zzdre;

    public zzcfg() {}
}
