/*
 * A content observer that sets the value returned by zzf.f() to true on every change notification.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.google.android.gms.internal.phenotype.zzf;

public final class FlagChangeObserver extends ContentObserver {
  public FlagChangeObserver(Handler handler) {
    super(null);
  }

  @Override
  public final void onChange(boolean selfChange) {
    zzf.f().set(true);
  }
}
