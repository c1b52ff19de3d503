// Stand-in for a Google Mobile Ads internal web view holder (not available here).
package com.google.android.gms.internal.ads;

import android.view.View;

public interface zzbeb {
    View getView();

    String zzabc();
}
