package unnamed;

import com.google.android.gms.internal.base.zam;

/** The default zam that zap holds. */
public final class DefaultZam implements zam {
    public DefaultZam(ConstructorMarker marker) {}
}
