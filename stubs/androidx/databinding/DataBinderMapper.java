// Stand-in for the data binding runtime (androidx.databinding, not served here).
package androidx.databinding;

import android.view.View;

/** Maps a layout to its binding class; the app provides one as <package>.DataBinderMapperImpl. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
