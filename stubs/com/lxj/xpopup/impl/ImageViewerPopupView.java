// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.File;

/**
 * Shows one picture over the whole window on bgColor. A tap closes it, a long press calls the
 * listener with position 0, and the save button (when isShowSaveBtn) stores the picture in the
 * gallery.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final boolean isShowSaveBtn;
    private final int bgColor;
    private final SmartGlideImageLoader imageLoader;
    private final OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(@NonNull Context context, Object url, boolean isShowSaveBtn, int bgColor,
                                SmartGlideImageLoader imageLoader, OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.url = url;
        this.isShowSaveBtn = isShowSaveBtn;
        this.bgColor = bgColor;
        this.imageLoader = imageLoader;
        this.longPressListener = longPressListener;
    }

    @Override
    protected int getImplLayoutId() {
        // Returns no layout resource, so every view is built in code in onCreate; XPopup's own
        // viewer inflates its bundled layout instead.
        return 0;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        setBackgroundColor(bgColor);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        imageView.setOnLongClickListener(v -> {
            // The position is always 0 because only one picture is held; XPopup's viewer pages
            // through a list and passes the index of the page shown.
            longPressListener.onLongPressed(this, 0);
            return true;
        });
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader.loadImage(0, url, imageView);

        if (isShowSaveBtn) {
            int pad = XPopupUtils.dp2px(context, 10);
            TextView save = new TextView(context);
            save.setText("保存");
            save.setTextSize(15);
            save.setTextColor(0xFFFFFFFF);
            save.setBackgroundColor(0x66000000);
            save.setPadding(pad * 2, pad, pad * 2, pad);
            save.setOnClickListener(v -> saveToGallery());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            lp.setMargins(pad * 2, pad * 2, pad * 2, pad * 3);
            addView(save, lp);
        }
    }

    private void saveToGallery() {
        final Context context = getContext();
        new Thread(() -> {
            boolean saved = false;
            try {
                File file = imageLoader.getImageFile(context, url);
                if (file != null) {
                    saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), "img_" + System.currentTimeMillis(), null) != null;
                }
            } catch (Exception e) {
                saved = false;
            }
            final boolean ok = saved;
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, ok ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
