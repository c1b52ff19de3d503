// Stand-in for the RxHttp runtime (not served here).
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
