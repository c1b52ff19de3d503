// Stand-in for the RxHttp runtime (not served here): a JsonArray request; nothing is added to its body here.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonArrayParam extends Param<JsonArrayParam> {
    public JsonArrayParam(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), "[]");
    }
}
