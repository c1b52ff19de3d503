/*
 * Bottom bar that shows the VPN state, the chosen server and the connect percentage, inflated from
 * bottom_connect_view. Taps on the server list area and on the status background go to an
 * OnStatusListener, if one is set. setState maps a BaseService.State to an icon, a spinner and a
 * background colour. It is ignored while the Lottie guide animation runs. startGuideAnimation
 * shows that animation and hides the status views. stopGuideAnimation cancels it so that later
 * setState calls take effect.
 */
package com.fast.ufovpn.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.fast.ufovpn.proxy.R;
import com.fast.ufovpn.proxy.utils.IconUtils;
import com.fast.ufovpn.proxy.utils.LottieAnimationUtils;
import com.github.shadowsocks.bg.BaseService;

public class BottomConnectStatusView extends LinearLayout {

    /**
     * Callbacks for the two tappable areas: onChooseServer for serverLists and onCloseStart for
     * connectStatusBg.
     */
    public interface OnStatusListener{
        void onChooseServer();
        void onCloseStart();
    }

    public ImageView serverIconView;
    public ImageView vpnStatusView;
    public TextView serverNameView;
    public TextView connectingView;
    public LinearLayout connectStatusBg;
    public LottieAnimationView lottieAnimationView;

    /**
     * Rotates about the view's own centre (0.5, 0.5 relative to itself). It is configured once in
     * initRotateAnimation and reused by every toggleRotation call.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    public OnStatusListener mOnStatusListener;

    public void setOnStatusListener(OnStatusListener mOnStatusListener){
        this.mOnStatusListener = mOnStatusListener;
    }

    public BottomConnectStatusView(Context context) {
        this(context, null);
    }

    public BottomConnectStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before bindViews, which looks up children of that layout;
     * otherwise every field would be null.
     */
    public BottomConnectStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.bottom_connect_view, this);
        bindViews();
        initRotateAnimation();
    }

    public final void initRotateAnimation() {
        // One full turn per 1.5 s at constant speed. It repeats until toggleRotation(false)
        // cancels it.
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void bindViews() {
        serverIconView = findViewById(R.id.serverIcon);
        vpnStatusView  = findViewById(R.id.vpnStatusView);
        serverNameView = findViewById(R.id.serverName);
        connectingView = findViewById(R.id.connectingView);
        connectStatusBg = findViewById(R.id.connectStatusBg);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        // serverLists is not kept in a field; only its tap is wired. The listener is read at tap
        // time, so it may be set after construction.
        findViewById(R.id.serverLists).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mOnStatusListener){
                    mOnStatusListener.onChooseServer();
                }
            }
        });
        connectStatusBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mOnStatusListener){
                    mOnStatusListener.onCloseStart();
                }
            }
        });
    }

    /**
     * For example, 42 shows "42%". The text is visible only while setState(Connecting) shows
     * connectingView.
     */
    public void setProgress(int progress){
        connectingView.setText(progress + "%");
    }

    public void setServerName(String serverName){
        // The icon resource is picked from the server name by IconUtils.getIconV2.
        serverIconView.setImageResource(IconUtils.getIconV2(serverName));
        serverNameView.setText(serverName);
    }

    public final void toggleRotation(boolean shouldRotate) {
        if (shouldRotate) {
            rotateAnimation.start();
            vpnStatusView.startAnimation(rotateAnimation);
        } else {
            rotateAnimation.cancel();
            vpnStatusView.clearAnimation();
        }
    }

    public void setAnimationAssets() {
        // If the shared holder has no composition yet, the view keeps whatever composition it
        // already had, and startGuideAnimation still plays it.
        LottieComposition composition = LottieAnimationUtils.getGuideAnimationFile().getValue();
        if (composition != null) {
            lottieAnimationView.setComposition(composition);
        }
    }

    public void startGuideAnimation(){
        setAnimationAssets();
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setVisibility(VISIBLE);
        vpnStatusView.setVisibility(GONE);
        connectingView.setVisibility(GONE);
    }
    public void stopGuideAnimation(){
        lottieAnimationView.cancelAnimation();
    }

    public void setState(BaseService.State state) {
        // State updates are dropped, not deferred, while the guide animation runs. Call
        // stopGuideAnimation first so the next setState applies.
        if (lottieAnimationView.isAnimating())
            return;
        // Failed is shown exactly like Idle.
        if (state == BaseService.State.Failed) {
            state = BaseService.State.Idle;
        }
        lottieAnimationView.setVisibility(GONE);
        // Connecting shows only the percentage text and returns early, so the spinner and
        // background keep their previous settings.
        if (state != null && state == BaseService.State.Connecting) {
            vpnStatusView.setVisibility(GONE);
            connectingView.setVisibility(VISIBLE);
            return;
        } else {
            vpnStatusView.setVisibility(VISIBLE);
            connectingView.setVisibility(GONE);
        }
        // A null state, or any state not matched here, leaves the current icon in place.
        if (state == BaseService.State.Connected) {
            vpnStatusView.setImageResource(R.mipmap.successfully);
        } else if (state == BaseService.State.Idle || state == BaseService.State.Stopped) {
            vpnStatusView.setImageResource(R.mipmap.connect);
        } else if (state == BaseService.State.Stopping) {
            vpnStatusView.setImageResource(R.mipmap.loading);
        }
        // The spinner runs only for Stopping, alongside the loading icon. Every other state that
        // reaches here stops it.
        toggleRotation(state == BaseService.State.Stopping);
        // The background is blue only when Connected, and grey otherwise, including for a null
        // state.
        if (state == BaseService.State.Connected){
            connectStatusBg.setBackground(getResources().getDrawable(R.drawable.server_list_bg_blue));
        }else {
            connectStatusBg.setBackground(getResources().getDrawable(R.drawable.server_list_bg_greey));
        }
    }
}
