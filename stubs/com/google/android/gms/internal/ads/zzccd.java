// Stand-in for a Google Mobile Ads internal native ad builder (not available here): stores each value.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class zzccd {
    public List images;
    public zzaer primaryImage;
    public zzaer secondaryImage;
    public zzaej logo;
    public String headline;
    public JSONObject extras;
    public zzbeb video;
    public View videoView;
    public String videoInfo;
    public zzbeb overlay;
    public final Map<String, zzaer> imageAssets = new LinkedHashMap<>();
    public final Map<String, String> textAssets = new LinkedHashMap<>();

    public zzccd() {}

    public void setImages(List images) {
        this.images = images;
    }

    public void zza(zzaer image) {
        primaryImage = image;
    }

    public void zzb(zzaer image) {
        secondaryImage = image;
    }

    public void zza(zzaej logo) {
        this.logo = logo;
    }

    public void zzh(String headline) {
        this.headline = headline;
    }

    public void zza(JSONObject extras) {
        this.extras = extras;
    }

    public void zzf(zzbeb video) {
        this.video = video;
    }

    public void zzac(View view) {
        videoView = view;
    }

    public void zzb(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void zzg(zzbeb overlay) {
        this.overlay = overlay;
    }

    public void zza(String name, zzaer image) {
        imageAssets.put(name, image);
    }

    public void zzn(String name, String text) {
        textAssets.put(name, text);
    }
}
