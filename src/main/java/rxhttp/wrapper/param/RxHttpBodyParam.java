package rxhttp.wrapper.param;

/** RxHttp over a BodyParam, as rxhttp-compiler generates it. */
public class RxHttpBodyParam extends RxHttp<BodyParam, RxHttpBodyParam> {
    public RxHttpBodyParam(BodyParam param) {
        super(param);
    }
}
