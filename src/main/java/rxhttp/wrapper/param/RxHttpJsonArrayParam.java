package rxhttp.wrapper.param;

/** RxHttp over a JsonArrayParam, as rxhttp-compiler generates it. */
public class RxHttpJsonArrayParam extends RxHttp<JsonArrayParam, RxHttpJsonArrayParam> {
    public RxHttpJsonArrayParam(JsonArrayParam param) {
        super(param);
    }
}
