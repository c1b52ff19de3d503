/*
 * Picks the binding class for one of six layouts from a layout id and an inflated root view,
 * checking that the id and the root's tag agree. The data binding runtime calls getDataBinder with
 * a root whose tag names the layout it came from. A match builds the Impl class, which reads its
 * child views from that root. A root with no tag, or a tag that does not fit the id, throws rather
 * than returning null.
 */
package com.fast.ufovpn.proxy;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fast.ufovpn.proxy.databinding.ActivityChooseCityBindingImpl;
import com.fast.ufovpn.proxy.databinding.ActivityMainBindingImpl;
import com.fast.ufovpn.proxy.databinding.ActivityResultBindingImpl;
import com.fast.ufovpn.proxy.databinding.ActivitySplashBindingImpl;
import com.fast.ufovpn.proxy.databinding.FragmentResultBindingImpl;
import com.fast.ufovpn.proxy.databinding.LayoutAdmobNativeBindingImpl;

/**
 * Finds the binding class for a layout from its root tag, "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A null tag means the view was not inflated from a data-binding layout, so no binding can
        // be chosen for it.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both the id and the tag must match: layoutId R.layout.activity_main with tag
        // "layout/activity_splash_0" passes no test and falls through to the throw.
        if (layoutId == R.layout.activity_splash && "layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_choose_city && "layout/activity_choose_city_0".equals(tag)) {
            return new ActivityChooseCityBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_result && "layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_result && "layout/fragment_result_0".equals(tag)) {
            return new FragmentResultBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_admob_native && "layout/layout_admob_native_0".equals(tag)) {
            return new LayoutAdmobNativeBindingImpl(component, view);
        }
        // Reached by an unknown layoutId, or by a known one whose root carries another layout's
        // tag.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
}
