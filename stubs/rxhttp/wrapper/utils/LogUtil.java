// Stand-in for the RxHttp runtime (not served here).
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public class LogUtil {
    /** Logs the response line when RxHttp runs in debug mode. */
    public static void log(Response response, String body) {
        if (RxHttpPlugins.isDebug()) {
            Log.d("RxHttp", "<-- " + response.code() + " " + response.request().url() + (body == null ? "" : "\n" + body));
        }
    }
}
