// Stand-in for the RxHttp runtime (not served here): one request's url, method, headers and query.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Param<P extends Param<P>> {
    private String url;
    private final String method;
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> queries = new ArrayList<>();
    private boolean assemblyEnabled = true;

    protected Param(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public P addHeader(String key, String value) {
        headers.add(key, value);
        return (P) this;
    }

    public P addQuery(String key, Object value) {
        queries.add(new String[]{key, value == null ? null : value.toString()});
        return (P) this;
    }

    public P setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
        return (P) this;
    }

    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    public String getSimpleUrl() {
        return url;
    }

    public P setUrl(String url) {
        this.url = url;
        return (P) this;
    }

    public Request buildRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (String[] query : queries) {
            builder.addQueryParameter(query[0], query[1]);
        }
        return new Request.Builder().url(builder.build()).headers(headers.build()).method(method, buildRequestBody()).build();
    }

    /** Null for a method without a body. */
    protected abstract RequestBody buildRequestBody();
}
