// Stand-in for the RxHttp runtime (not served here).
package rxhttp.wrapper.parse;

public abstract class TypeParser<T> implements Parser<T> {
}
