/*
 * Static entry points that mirror RxHttp's request factories and tag each result for the ping
 * domain. Every method calls the RxHttp factory of the same name with the url and formatArgs
 * unchanged, passes the new object to applyPingDomain, which calls setDomainTosendPingIfAbsent on
 * it, and returns that same object for further chaining. Each method's return type is exactly that
 * of its RxHttp counterpart, so callers can switch between the two classes without other changes.
 */
package rxhttp.wrapper.param;

public class RxSendPingHttp {

    /**
     * Generic over any RxHttp subtype, so one helper serves all eighteen factories below. It is
     * public, so code that builds a request through RxHttp directly can apply the same domain step
     * afterwards.
     */
    public static <R extends RxHttp> void applyPingDomain(R http) {
        http.setDomainTosendPingIfAbsent();
    }

    /**
     * The domain call is made on the object RxHttp returned, after the factory call completes. For
     * example, deleteBody("user/%s", 7) first yields RxHttp.deleteBody("user/%s", 7), and only
     * then does that object get the domain call.
     */
    public static RxHttpBodyParam deleteBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.deleteBody(url, formatArgs);
        applyPingDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam deleteForm(String url, Object... formatArgs) {
        RxHttpFormParam formParam = RxHttp.deleteForm(url, formatArgs);
        applyPingDomain(formParam);
        return formParam;
    }

    public static RxHttpJsonParam deleteJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpJsonParam = RxHttp.deleteJson(url, formatArgs);
        applyPingDomain(rxHttpJsonParam);
        return rxHttpJsonParam;
    }

    public static RxHttpJsonArrayParam deleteJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.deleteJsonArray(url, formatArgs);
        applyPingDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }

    /**
     * get and head produce RxHttpNoBodyParam, the only no-body variant here. Every other verb
     * offers Body, Form, Json and JsonArray versions.
     */
    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        RxHttpNoBodyParam noBodyParam = RxHttp.get(url, formatArgs);
        applyPingDomain(noBodyParam);
        return noBodyParam;
    }

    public static RxHttpNoBodyParam head(String url, Object... formatArgs) {
        RxHttpNoBodyParam noBodyParam = RxHttp.head(url, formatArgs);
        applyPingDomain(noBodyParam);
        return noBodyParam;
    }

    /**
     * The patch, post and put groups repeat the delete pattern. A new verb or body kind needs both
     * the factory call and the applyPingDomain step, or its result will not receive the ping
     * domain call.
     */
    public static RxHttpBodyParam patchBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.patchBody(url, formatArgs);
        applyPingDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam patchForm(String url, Object... formatArgs) {
        RxHttpFormParam httpFormParam = RxHttp.patchForm(url, formatArgs);
        applyPingDomain(httpFormParam);
        return httpFormParam;
    }

    public static RxHttpJsonParam patchJson(String url, Object... formatArgs) {
        RxHttpJsonParam httpJsonParam = RxHttp.patchJson(url, formatArgs);
        applyPingDomain(httpJsonParam);
        return httpJsonParam;
    }

    public static RxHttpJsonArrayParam patchJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam jsonArrayParam = RxHttp.patchJsonArray(url, formatArgs);
        applyPingDomain(jsonArrayParam);
        return jsonArrayParam;
    }

    /**
     * formatArgs is forwarded as the same array, so a call such as postBody("ping") passes an
     * empty array to RxHttp.
     */
    public static RxHttpBodyParam postBody(String url, Object... formatArgs) {
        RxHttpBodyParam rxHttpPostParam = RxHttp.postBody(url, formatArgs);
        applyPingDomain(rxHttpPostParam);
        return rxHttpPostParam;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        RxHttpFormParam rxHttpPostFormParam = RxHttp.postForm(url, formatArgs);
        applyPingDomain(rxHttpPostFormParam);
        return rxHttpPostFormParam;
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpPostJsonParam = RxHttp.postJson(url, formatArgs);
        applyPingDomain(rxHttpPostJsonParam);
        return rxHttpPostJsonParam;
    }

    public static RxHttpJsonArrayParam postJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.postJsonArray(url, formatArgs);
        applyPingDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }

    public static RxHttpBodyParam putBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.putBody(url, formatArgs);
        applyPingDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam putForm(String url, Object... formatArgs) {
        RxHttpFormParam rxHttpFormParam = RxHttp.putForm(url, formatArgs);
        applyPingDomain(rxHttpFormParam);
        return rxHttpFormParam;
    }

    public static RxHttpJsonParam putJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpJsonParam = RxHttp.putJson(url, formatArgs);
        applyPingDomain(rxHttpJsonParam);
        return rxHttpJsonParam;
    }

    public static RxHttpJsonArrayParam putJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.putJsonArray(url, formatArgs);
        applyPingDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }
}
