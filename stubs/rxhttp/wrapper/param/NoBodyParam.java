// Stand-in for the RxHttp runtime (not served here): GET and HEAD.
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class NoBodyParam extends Param<NoBodyParam> {
    public NoBodyParam(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
