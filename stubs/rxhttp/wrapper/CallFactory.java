// Stand-in for the RxHttp runtime (not served here).
package rxhttp.wrapper;

import okhttp3.Call;

public interface CallFactory {
    Call newCall();
}
