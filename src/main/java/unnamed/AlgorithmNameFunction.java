/*
 * A singleton j$ Function that maps a DNSSEC algorithm number, boxed as Integer, to its name using
 * DNSSEC.Algorithm.string. andThen and compose use the interface's default helpers.
 */
package unnamed;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

import org.xbill.DNS.DNSSEC;

public final class AlgorithmNameFunction implements Function {
  public static final AlgorithmNameFunction INSTANCE = new AlgorithmNameFunction();

  @Override
  public final Object apply(Object input) {
    // A non-Integer input fails the cast, and a null input fails on unboxing.
    Integer algId = (Integer) input; return DNSSEC.Algorithm.string(algId.intValue());
  }

  @Override
  public Function andThen(Function p1) {
    return Function$_CC.$default$andThen(this, p1);
  }

  @Override
  public Function compose(Function p1) {
    return Function$_CC.$default$compose(this, p1);
  }
}
