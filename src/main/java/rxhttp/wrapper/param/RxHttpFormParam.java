package rxhttp.wrapper.param;

/** RxHttp over a FormParam, as rxhttp-compiler generates it. */
public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {
    public RxHttpFormParam(FormParam param) {
        super(param);
    }
}
