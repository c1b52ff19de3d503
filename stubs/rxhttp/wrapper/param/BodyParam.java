// Stand-in for the RxHttp runtime (not served here): a Body request; nothing is added to its body here.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BodyParam extends Param<BodyParam> {
    public BodyParam(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(null, new byte[0]);
    }
}
