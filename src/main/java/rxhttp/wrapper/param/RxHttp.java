/*
 * Starts an HTTP request from a static factory for each verb; the factory formats the url and
 * wraps it in a Param of the matching body kind. Chained calls add headers, queries and options to
 * that Param and return the subclass type R, so a chain keeps its type. A domain can be fixed
 * early with the setDomain...IfAbsent methods. Otherwise newCall prefixes Url.baseUrl, lets
 * RxHttpPlugins add common parameters, and builds an OkHttp call from the Param.
 */
package rxhttp.wrapper.param;

import com.fast.ufovpn.proxy.net.Url;

import okhttp3.Call;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.CallFactory;

/**
 * What rxhttp-compiler generates for this app: a factory per verb, and the domains of Url. A url
 * without its own domain gets Url.baseUrl when the call is made.
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> implements CallFactory {
    /**
     * Every chained method changes this Param in place, so a builder and its Param describe a
     * single request.
     */
    protected final P param;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static RxHttpBodyParam deleteBody(String url, Object... formatArgs) {
        return new RxHttpBodyParam(new BodyParam(format(url, formatArgs), "DELETE"));
    }

    public static RxHttpFormParam deleteForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(new FormParam(format(url, formatArgs), "DELETE"));
    }

    public static RxHttpJsonParam deleteJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(new JsonParam(format(url, formatArgs), "DELETE"));
    }

    public static RxHttpJsonArrayParam deleteJsonArray(String url, Object... formatArgs) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(format(url, formatArgs), "DELETE"));
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(new NoBodyParam(format(url, formatArgs), "GET"));
    }

    public static RxHttpNoBodyParam head(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(new NoBodyParam(format(url, formatArgs), "HEAD"));
    }

    public static RxHttpBodyParam patchBody(String url, Object... formatArgs) {
        return new RxHttpBodyParam(new BodyParam(format(url, formatArgs), "PATCH"));
    }

    public static RxHttpFormParam patchForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(new FormParam(format(url, formatArgs), "PATCH"));
    }

    public static RxHttpJsonParam patchJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(new JsonParam(format(url, formatArgs), "PATCH"));
    }

    public static RxHttpJsonArrayParam patchJsonArray(String url, Object... formatArgs) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(format(url, formatArgs), "PATCH"));
    }

    public static RxHttpBodyParam postBody(String url, Object... formatArgs) {
        return new RxHttpBodyParam(new BodyParam(format(url, formatArgs), "POST"));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(new FormParam(format(url, formatArgs), "POST"));
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(new JsonParam(format(url, formatArgs), "POST"));
    }

    public static RxHttpJsonArrayParam postJsonArray(String url, Object... formatArgs) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(format(url, formatArgs), "POST"));
    }

    public static RxHttpBodyParam putBody(String url, Object... formatArgs) {
        return new RxHttpBodyParam(new BodyParam(format(url, formatArgs), "PUT"));
    }

    public static RxHttpFormParam putForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(new FormParam(format(url, formatArgs), "PUT"));
    }

    public static RxHttpJsonParam putJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(new JsonParam(format(url, formatArgs), "PUT"));
    }

    public static RxHttpJsonArrayParam putJsonArray(String url, Object... formatArgs) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(format(url, formatArgs), "PUT"));
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        // The unchecked cast holds because each subclass passes itself as R, as RxHttpFormParam
        // does.
        return (R) this;
    }

    public R addQuery(String key, Object value) {
        param.addQuery(key, value);
        return (R) this;
    }

    /** With assembly off, RxHttpPlugins' common params are not added to this request. */
    public R setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return (R) this;
    }

    public R setDomainToSessionIfAbsent() {
        // Url.session is read at this call, so a later change to it does not affect this request.
        return setDomainIfAbsent(Url.session);
    }

    /** Reads Url.sendPing now, so it must be set before the request is built. */
    public R setDomainTosendPingIfAbsent() {
        return setDomainIfAbsent(Url.sendPing);
    }

    @Override
    public Call newCall() {
        // Runs last. If a domain was already set, the url now starts with "http" and baseUrl is
        // skipped.
        setDomainIfAbsent(Url.baseUrl);
        // Plugins see the finished url, because the domain is added first.
        RxHttpPlugins.onParamAssembly(param);
        return RxHttpPlugins.getOkHttpClient().newCall(param.buildRequest());
    }

    private R setDomainIfAbsent(String domain) {
        String url = param.getSimpleUrl();
        // Any url that begins with "http", including "https", counts as absolute and is left
        // unchanged.
        if (!url.startsWith("http")) {
            boolean twoSlashes = domain.endsWith("/") && url.startsWith("/");
            boolean noSlash = !domain.endsWith("/") && !url.startsWith("/");
            param.setUrl(twoSlashes ? domain + url.substring(1) : noSlash ? domain + "/" + url : domain + url);
        }
        return (R) this;
    }

    private static String format(String url, Object... formatArgs) {
        // With no args the url is used as is, so a "%" in it is not read as a format specifier.
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }
}
