package unnamed;

/** Marks a constructor overload; callers pass null. */
public final class ConstructorMarker {
    private ConstructorMarker() {}
}
