// Stand-in for the data binding runtime (androidx.databinding, not served here).
package androidx.databinding;

/** Marker for binding adapters; this app declares none, so the default component is null. */
public interface DataBindingComponent {
}
