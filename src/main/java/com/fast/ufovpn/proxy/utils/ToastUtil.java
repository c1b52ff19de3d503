/*
 * Shows short messages as centred toasts with a custom view. show drops a null context or empty
 * text, cancels any toast it still holds, then builds a rounded, half-transparent black TextView
 * through createToastView and displays it. dpToPx and spToPx use the system display metrics, not
 * the passed context's.
 */
package com.fast.ufovpn.proxy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Holds only the toast from the latest show call, so the next call cancels it before it ends.
     * Static, so one toast is shared by every caller in the process.
     */
    public static Toast currentToast = null;

    /**
     * Adds 0.5 so that a later int cast rounds to the nearest pixel. For example, 7 dp at density
     * 2.625 gives 18.375 + 0.5 = 18.875, which casts to 18.
     */
    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    public static float spToPx(int sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public static TextView createToastView(Context context, String text) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB value: black at about half opacity.
        drawable.setColor(0x7F000000);
        drawable.setCornerRadius(dpToPx(5));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The size is already in pixels from spToPx, so COMPLEX_UNIT_PX stops it being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(16));
        int padding_vertical = (int) dpToPx(7);
        int padding_horizontal = (int) dpToPx(18);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            textView.setPaddingRelative(padding_horizontal, padding_vertical,
                    padding_horizontal, padding_vertical);
        else
            textView.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setBackground(drawable);
        textView.setMaxLines(5);
        textView.setText(text);
        return textView;
    }

    public static void show(Context context, String text) {
        if (null==context){
            return;
        }

        if (TextUtils.isEmpty(text)){
            return;
        }

        // More than 10 characters picks LENGTH_LONG. For example, 11 characters gives a long toast
        // and exactly 10 gives a short one.
        int toastDuration;
        if (text.length() > 10)//长的Toast，设置长Toast接口
            toastDuration = Toast.LENGTH_LONG;
        else
            toastDuration = Toast.LENGTH_SHORT;

        if (null != currentToast){
            currentToast.cancel();
            currentToast = null;
        }

        // The text is passed as null because the custom view set next carries it.
        currentToast = Toast.makeText(context, null, toastDuration);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setView(createToastView(context, text));
        currentToast.setDuration(toastDuration);
        currentToast.show();
    }
}
