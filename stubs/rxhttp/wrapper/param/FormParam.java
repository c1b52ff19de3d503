// Stand-in for the RxHttp runtime (not served here): a Form request; nothing is added to its body here.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormParam extends Param<FormParam> {
    public FormParam(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return new FormBody.Builder().build();
    }
}
