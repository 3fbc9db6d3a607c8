// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup is a view shown in its own full-window Dialog: the popup sits inside a window-sized
 * layer (shaded when hasShadowBg), and a touch on that layer or Back closes it. Each popup is
 * shown once: show inflates the layout from getImplLayoutId, runs onCreate, shows the window and
 * runs onShow; onDismiss runs when it closes.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    /** Set by XPopup.Builder. */
    public PopupInfo popupInfo;

    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // Touches inside the popup stay in it; only touches on the layer around it close it.
        setClickable(true);
    }

    /** Layout inflated into the popup, or 0 when the popup builds its views in onCreate. */
    protected abstract int getImplLayoutId();

    /** Size and place of the popup inside the full-window layer. */
    protected abstract FrameLayout.LayoutParams getPopupLayoutParams();

    /** Largest width in px, 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height in px, 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        onCreate();
        dialog = createDialog();
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        final FrameLayout layer = new FrameLayout(getContext());
        layer.setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        layer.setOnTouchListener(this::onOutsideTouch);
        layer.addView(this, getPopupLayoutParams());
        d.setContentView(layer);
        Window window = d.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(popupInfo.moveUpToKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        d.setOnDismissListener(di -> onDismiss());
        return d;
    }

    /**
     * A touch outside the popup closes it when the finger lifts. With isClickThrough the touch is
     * also handed to the window of atView, the one under this popup.
     */
    private boolean onOutsideTouch(View layer, MotionEvent event) {
        if (popupInfo.isClickThrough && popupInfo.atView != null) {
            View below = popupInfo.atView.getRootView();
            int[] origin = new int[2];
            below.getLocationOnScreen(origin);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(event.getRawX() - origin[0], event.getRawY() - origin[1]);
            below.dispatchTouchEvent(copy);
            copy.recycle();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(spec) > max) {
            return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return spec;
    }
}
