package rxhttp.wrapper.param;

/** RxHttp over a NoBodyParam, as rxhttp-compiler generates it. */
public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {
    public RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }
}
