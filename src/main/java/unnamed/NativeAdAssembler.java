/*
 * A Callable that assembles a zzccd from eight futures and a JSON object. It blocks on each future
 * in turn, sets images, the two zzaer images, the zzaej logo and two values derived from the JSON,
 * attaches optional video and overlay controllers, and then adds assets by type. Because each
 * get() blocks, call() must run where waiting is allowed. A failed future surfaces as
 * ExecutionException, leaving the builder partly filled.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzbeb;
import com.google.android.gms.internal.ads.zzccd;
import com.google.android.gms.internal.ads.zzcen;
import com.google.android.gms.internal.ads.zzcer;
import com.google.android.gms.internal.ads.zzcfg;
import com.google.android.gms.internal.ads.zzdzw;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class NativeAdAssembler implements Callable {
  public final zzdzw builderFuture;
  public final zzdzw imagesFuture;
  public final zzdzw primaryImageFuture;
  public final zzdzw secondaryImageFuture;
  public final zzcen template;
  public final zzdzw logoFuture;
  public final JSONObject json;
  public final zzdzw videoFuture;
  public final zzdzw overlayFuture;
  public final zzdzw assetsFuture;

  public NativeAdAssembler(zzcen template, zzdzw builderFuture, zzdzw imagesFuture, zzdzw primaryImageFuture, zzdzw secondaryImageFuture, zzdzw logoFuture, JSONObject json, zzdzw videoFuture, zzdzw overlayFuture, zzdzw assetsFuture) {
    this.template = template;
    this.builderFuture = builderFuture;
    this.imagesFuture = imagesFuture;
    this.primaryImageFuture = primaryImageFuture;
    this.secondaryImageFuture = secondaryImageFuture;
    this.logoFuture = logoFuture;
    this.json = json;
    this.videoFuture = videoFuture;
    this.overlayFuture = overlayFuture;
    this.assetsFuture = assetsFuture;
  }

  @Override
  public final Object call() throws InterruptedException, ExecutionException {
    // The builder future is awaited first because every later step writes into it, and it is the
    // returned value.
    zzccd builder = (zzccd) builderFuture.get();
    builder.setImages((List) imagesFuture.get());
    builder.zza((zzaer) primaryImageFuture.get());
    builder.zzb((zzaer) secondaryImageFuture.get());
    builder.zza((zzaej) logoFuture.get());
    builder.zzh(zzcer.zzj(json));
    builder.zza(zzcer.zzk(json));
    zzbeb videoController = (zzbeb) videoFuture.get();
    // A null video result means no video, so the builder gets no controller, view or zzabc value
    // in that case.
    if (videoController != null) {
      builder.zzf(videoController);
      builder.zzac(videoController.getView());
      builder.zzb(videoController.zzabc());
    }
    zzbeb overlayController = (zzbeb) overlayFuture.get();
    if (overlayController != null) {
      builder.zzg(overlayController);
    }
    // The asset list must be non-null, because iterator() on null throws NullPointerException.
    List assets = (List) assetsFuture.get();
    Iterator i = assets.iterator();
    while (i.hasNext()) {
      zzcfg asset = (zzcfg) i.next();
      int type = asset.type;
      // Type 1 assets go to zzn with zzdre, and type 2 assets go to zza with zzgij, both keyed by
      // zzcm. Any other type is skipped. For example, types [1, 3, 2] give one zzn call, one skip
      // and one zza call, in list order.
      if (type != 1) {
        if (type != 2) {
          continue;
        } else {
          builder.zza(asset.zzcm, asset.zzgij);
        }
      } else {
        builder.zzn(asset.zzcm, asset.zzdre);
      }
    }
    return builder;
  }
}
