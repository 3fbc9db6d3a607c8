// Stand-in for PromptDialog (me.leefeng.promptlibrary): only what this app calls.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A prompt box laid over the activity's content. Loading stays (and blocks touches) until
 * dismiss(); success, error and info go away by themselves after a short while.
 */
public class PromptDialog {
    private static final long AUTO_DISMISS_MS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private long viewAnimDuration = 300;
    private FrameLayout overlay;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Duration of the fade in, in milliseconds. */
    public PromptDialog setViewAnimDuration(long duration) {
        viewAnimDuration = duration;
        return this;
    }

    public void showLoading(String text) {
        show(null, text, true);
    }

    public void showSuccess(String text) {
        show("\u2713", text, false);
    }

    public void showError(String text) {
        show("\u2715", text, false);
    }

    public void showInfo(String text) {
        show("i", text, false);
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (overlay != null) {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            overlay = null;
        }
    }

    private void show(String symbol, String text, boolean loading) {
        dismiss();
        float dp = activity.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(8 * dp);
        box.setBackground(background);

        if (loading) {
            box.addView(new ProgressBar(activity));
        } else {
            TextView icon = new TextView(activity);
            icon.setText(symbol);
            icon.setTextColor(Color.WHITE);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            icon.setGravity(Gravity.CENTER);
            box.addView(icon);
        }
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, (int) (8 * dp), 0, 0);
        box.addView(message);

        overlay = new FrameLayout(activity);
        // While loading, the overlay takes the touches so the page below cannot be used.
        overlay.setClickable(loading);
        overlay.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(viewAnimDuration).start();

        if (!loading) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
        }
    }
}
