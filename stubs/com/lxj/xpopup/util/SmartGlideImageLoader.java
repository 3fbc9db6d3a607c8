// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** Glide-backed loader: placeholderRes shows while loading and on failure; highQuality loads the original size. */
public class SmartGlideImageLoader {
    private final boolean highQuality;
    private final int placeholderRes;

    public SmartGlideImageLoader(int placeholderRes) {
        this(false, placeholderRes);
    }

    public SmartGlideImageLoader(boolean highQuality, int placeholderRes) {
        this.highQuality = highQuality;
        this.placeholderRes = placeholderRes;
    }

    public void loadImage(int position, Object uri, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(uri).placeholder(placeholderRes).error(placeholderRes);
        if (highQuality) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }

    /** Called off the main thread; null when the image can't be had. */
    public File getImageFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
