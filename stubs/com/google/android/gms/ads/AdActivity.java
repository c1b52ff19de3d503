// Stand-in for the Google Mobile Ads SDK (not available here): the full-screen ad screen, shared
// with the AppLovin MAX stand-in. It shows "Ad", reports shown when created and clicked when the ad
// is tapped, closes itself after closeAfterMs (or on back) and reports closed when destroyed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    /** How long an ad stays before it closes itself, as a timed ad does; only a test changes it. */
    public static long closeAfterMs = 1000;

    // Set by start() and taken by the next AdActivity created.
    private static String pendingLabel;
    private static Runnable pendingShown;
    private static Runnable pendingClicked;
    private static Runnable pendingClosed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = this::finish;
    private Runnable onClosed;

    public static void start(Context context, String label, Runnable onShown, Runnable onClicked, Runnable onClosed) {
        pendingLabel = label;
        pendingShown = onShown;
        pendingClicked = onClicked;
        pendingClosed = onClosed;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = pendingLabel;
        Runnable onShown = pendingShown;
        onClosed = pendingClosed;
        Runnable onClicked = pendingClicked;
        pendingLabel = null;
        pendingShown = null;
        pendingClicked = null;
        pendingClosed = null;

        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(label == null ? "Ad" : "Ad\n" + label);
        if (onClicked != null) text.setOnClickListener(v -> onClicked.run());
        setContentView(text);

        if (onShown != null) onShown.run();
        // Back also finishes, through Activity's own back handling.
        handler.postDelayed(finisher, closeAfterMs);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finisher);
        super.onDestroy();
        if (onClosed != null) {
            Runnable closed = onClosed;
            onClosed = null;
            closed.run();
        }
    }
}
