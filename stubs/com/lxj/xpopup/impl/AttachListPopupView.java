// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A small menu placed under atView (above it when there is no room below); tapping an entry calls
 * onSelect(position, text) and closes. The app passes no icons.
 */
public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context, String[] data, OnSelectListener selectListener) {
        super(context);
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        int padH = XPopupUtils.dp2px(context, 20);
        int padV = XPopupUtils.dp2px(context, 12);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 6));
        list.setBackground(bg);
        list.setElevation(XPopupUtils.dp2px(context, 4));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextSize(15);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(v -> {
                // Unlike XPopup, which skips the call when no select listener was set, this stub
                // calls the listener without a null check.
                selectListener.onSelect(position, data[position]);
                dismiss();
            });
            list.addView(item);
        }
        addView(list);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        View layer = (View) getParent();
        int[] anchorPos = new int[2];
        int[] layerPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        layer.getLocationOnScreen(layerPos);
        int x = anchorPos[0] - layerPos[0];
        int y = anchorPos[1] - layerPos[1] + anchor.getHeight();
        if (y + getHeight() > layer.getHeight()) {
            y = anchorPos[1] - layerPos[1] - getHeight();
        }
        x = Math.max(0, Math.min(x, layer.getWidth() - getWidth()));
        setTranslationX(x);
        setTranslationY(Math.max(0, y));
    }
}
