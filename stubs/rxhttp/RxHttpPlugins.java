// Stand-in for the RxHttp runtime (not served here): requests go out through the served OkHttp.
package rxhttp;

import java.util.function.Function;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public class RxHttpPlugins {
    private static final RxHttpPlugins plugins = new RxHttpPlugins();
    private OkHttpClient okClient;
    private boolean debug;
    private Function<Param<?>, Param<?>> onParamAssembly;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        plugins.okClient = okHttpClient;
        return plugins;
    }

    public RxHttpPlugins setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Runs on every request whose param keeps assembly enabled, just before it is built. */
    public RxHttpPlugins setOnParamAssembly(Function<Param<?>, Param<?>> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    public static OkHttpClient getOkHttpClient() {
        if (plugins.okClient == null) {
            plugins.okClient = new OkHttpClient();
        }
        return plugins.okClient;
    }

    public static boolean isDebug() {
        return plugins.debug;
    }

    public static Param<?> onParamAssembly(Param<?> param) {
        if (plugins.onParamAssembly == null || !param.isAssemblyEnabled()) {
            return param;
        }
        return plugins.onParamAssembly.apply(param);
    }
}
