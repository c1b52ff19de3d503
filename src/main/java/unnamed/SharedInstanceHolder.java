/*
 * Holds one zzbvg created at class load, and getSharedInstance returns that object.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbvg;

public final class SharedInstanceHolder {
  public static final zzbvg sharedInstance = new zzbvg();

  public static zzbvg getSharedInstance() {
    return sharedInstance;
  }
}
