/*
 * Static factories that mirror RxHttp's request builders and route each result through the session
 * domain step. Each method calls the RxHttp factory of the same name with the url and formatArgs
 * as given, hands the object to applySessionDomain, which calls setDomainToSessionIfAbsent on it,
 * and returns that very object. Return types match the RxHttp counterparts one for one, so calling
 * code can chain the same builder methods it would use on RxHttp's results.
 */
package rxhttp.wrapper.param;

public class RxSessionHttp {

    /**
     * Bounded by RxHttp, so it accepts every param subtype returned below. Being public, it also
     * lets code that built a request straight from RxHttp add the session domain step later.
     */
    public static <R extends RxHttp> void applySessionDomain(R http) {
        http.setDomainToSessionIfAbsent();
    }

    /**
     * Order matters: the factory builds the object first, and only then is the domain call made on
     * it. For example, deleteBody("order/%d", 42) runs RxHttp.deleteBody("order/%d", 42) and then
     * applySessionDomain on its result.
     */
    public static RxHttpBodyParam deleteBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.deleteBody(url, formatArgs);
        applySessionDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam deleteForm(String url, Object... formatArgs) {
        RxHttpFormParam formParam = RxHttp.deleteForm(url, formatArgs);
        applySessionDomain(formParam);
        return formParam;
    }

    public static RxHttpJsonParam deleteJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpJsonParam = RxHttp.deleteJson(url, formatArgs);
        applySessionDomain(rxHttpJsonParam);
        return rxHttpJsonParam;
    }

    public static RxHttpJsonArrayParam deleteJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.deleteJsonArray(url, formatArgs);
        applySessionDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }

    /**
     * get and head return RxHttpNoBodyParam and have no Body, Form, Json or JsonArray forms. The
     * delete, patch, post and put groups each offer all four.
     */
    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        RxHttpNoBodyParam noBodyParam = RxHttp.get(url, formatArgs);
        applySessionDomain(noBodyParam);
        return noBodyParam;
    }

    public static RxHttpNoBodyParam head(String url, Object... formatArgs) {
        RxHttpNoBodyParam noBodyParam = RxHttp.head(url, formatArgs);
        applySessionDomain(noBodyParam);
        return noBodyParam;
    }

    /**
     * Each remaining method repeats the same three steps. A new factory added here needs the
     * applySessionDomain call too, or its result skips the session domain step.
     */
    public static RxHttpBodyParam patchBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.patchBody(url, formatArgs);
        applySessionDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam patchForm(String url, Object... formatArgs) {
        RxHttpFormParam httpFormParam = RxHttp.patchForm(url, formatArgs);
        applySessionDomain(httpFormParam);
        return httpFormParam;
    }

    public static RxHttpJsonParam patchJson(String url, Object... formatArgs) {
        RxHttpJsonParam httpJsonParam = RxHttp.patchJson(url, formatArgs);
        applySessionDomain(httpJsonParam);
        return httpJsonParam;
    }

    public static RxHttpJsonArrayParam patchJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam jsonArrayParam = RxHttp.patchJsonArray(url, formatArgs);
        applySessionDomain(jsonArrayParam);
        return jsonArrayParam;
    }

    /**
     * The varargs array is forwarded by reference, so postBody("login") hands RxHttp an empty
     * formatArgs array.
     */
    public static RxHttpBodyParam postBody(String url, Object... formatArgs) {
        RxHttpBodyParam rxHttpPostParam = RxHttp.postBody(url, formatArgs);
        applySessionDomain(rxHttpPostParam);
        return rxHttpPostParam;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        RxHttpFormParam rxHttpPostFormParam = RxHttp.postForm(url, formatArgs);
        applySessionDomain(rxHttpPostFormParam);
        return rxHttpPostFormParam;
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpPostJsonParam = RxHttp.postJson(url, formatArgs);
        applySessionDomain(rxHttpPostJsonParam);
        return rxHttpPostJsonParam;
    }

    public static RxHttpJsonArrayParam postJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.postJsonArray(url, formatArgs);
        applySessionDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }

    public static RxHttpBodyParam putBody(String url, Object... formatArgs) {
        RxHttpBodyParam httpBodyParam = RxHttp.putBody(url, formatArgs);
        applySessionDomain(httpBodyParam);
        return httpBodyParam;
    }

    public static RxHttpFormParam putForm(String url, Object... formatArgs) {
        RxHttpFormParam rxHttpFormParam = RxHttp.putForm(url, formatArgs);
        applySessionDomain(rxHttpFormParam);
        return rxHttpFormParam;
    }

    public static RxHttpJsonParam putJson(String url, Object... formatArgs) {
        RxHttpJsonParam rxHttpJsonParam = RxHttp.putJson(url, formatArgs);
        applySessionDomain(rxHttpJsonParam);
        return rxHttpJsonParam;
    }

    public static RxHttpJsonArrayParam putJsonArray(String url, Object... formatArgs) {
        RxHttpJsonArrayParam rxHttpJsonArrayParam = RxHttp.putJsonArray(url, formatArgs);
        applySessionDomain(rxHttpJsonArrayParam);
        return rxHttpJsonArrayParam;
    }
}
