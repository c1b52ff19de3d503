package rxhttp.wrapper.param;

/** RxHttp over a JsonParam, as rxhttp-compiler generates it. */
public class RxHttpJsonParam extends RxHttp<JsonParam, RxHttpJsonParam> {
    public RxHttpJsonParam(JsonParam param) {
        super(param);
    }
}
