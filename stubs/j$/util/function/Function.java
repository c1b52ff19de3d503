// Stand-in for the desugared java.util.function.Function (desugar runtime not available here).
package j$.util.function;

public interface Function {
    Object apply(Object input);

    Function andThen(Function after);

    Function compose(Function before);
}
