/*
 * A Runnable that, when run, calls zzx with the stored index on the object returned by
 * zzik.a(owner).
 */
package unnamed;

import com.google.android.gms.internal.ads.zzik;

public final class OwnerIndexTask implements java.lang.Runnable {
  public final zzik owner;
  public final int index;

  public OwnerIndexTask(zzik owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run() {
    zzik.a(owner).zzx(index);
  }
}
