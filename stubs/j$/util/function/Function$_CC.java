// Stand-in for the desugared default methods of java.util.function.Function (desugar runtime not available here).
package j$.util.function;

public final class Function$_CC {
    private Function$_CC() {}

    /** Applies self, then after. */
    public static Function $default$andThen(Function self, Function after) {
        if (after == null) {
            throw new NullPointerException();
        }
        return new Composed(self, after);
    }

    /** Applies before, then self. */
    public static Function $default$compose(Function self, Function before) {
        if (before == null) {
            throw new NullPointerException();
        }
        return new Composed(before, self);
    }

    private static final class Composed implements Function {
        private final Function first;
        private final Function second;

        Composed(Function first, Function second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public Object apply(Object input) {
            return second.apply(first.apply(input));
        }

        @Override
        public Function andThen(Function after) {
            return $default$andThen(this, after);
        }

        @Override
        public Function compose(Function before) {
            return $default$compose(this, before);
        }
    }
}
