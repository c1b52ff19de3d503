// Stand-in for a Google Mobile Ads internal JSON reader (not available here).
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public final class zzcer {
    private zzcer() {}

    /** The "headline" string of json ("" when json is null or the key is missing). */
    public static String zzj(JSONObject json) {
        return json == null ? "" : json.optString("headline", "");
    }

    /** The "extras" object of json (null when json is null or the key is missing). */
    public static JSONObject zzk(JSONObject json) {
        return json == null ? null : json.optJSONObject("extras");
    }
}
