/*
 * A Runnable wrapping one zzccl target. create builds it, and each run calls target.zzanl(), so
 * the call can be handed to any executor.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzccl;

public final class TargetNotifyRunnable implements java.lang.Runnable {
  public final zzccl target;

  public TargetNotifyRunnable(zzccl target) {
    this.target = target;
  }

  public static Runnable create(zzccl target) {
    return new TargetNotifyRunnable(target);
  }

  @Override
  public final void run() {
    target.zzanl();
  }
}
