package com.fast.ufovpn.proxy;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Android takes a toast made with null text (ToastUtil sets a view instead); Robolectric's shadow did not. */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
