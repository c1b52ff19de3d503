// Stand-in for a Google Play services base internal type (not available here): the type zap holds.
package com.google.android.gms.internal.base;

public interface zam {
}
