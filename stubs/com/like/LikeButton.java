// Stand-in for the LikeButton library (com.like): only what this app calls.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A heart drawn with a Paint: red when liked, grey when not. A click toggles it. */
public class LikeButton extends ImageView {
    private static final int LIKED_COLOR = Color.parseColor("#E53935");
    private static final int UNLIKED_COLOR = Color.parseColor("#BDBDBD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;

    /**
     * Only the plain ImageView attributes are read here; the library's own XML attributes, such as
     * the icon type, icon size, like and unlike drawables and the initial liked state, are
     * ignored.
     */
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(this);
                } else {
                    onLikeListener.unLiked(this);
                }
            }
        });
    }

    public void setLiked(Boolean status) {
        liked = status;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        onLikeListener = likeListener;
    }

    /**
     * A fixed red or grey heart path is drawn, with no animation, whereas the LikeButton library
     * shows icon drawables and plays a circle-and-dots burst when liked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h);
        float x = getPaddingLeft() + (w - s) / 2;
        float y = getPaddingTop() + (h - s) / 2;
        // Heart in a unit square, scaled to the view's content box.
        heart.reset();
        heart.moveTo(x + 0.5f * s, y + 0.3f * s);
        heart.cubicTo(x + 0.5f * s, y + 0.05f * s, x + 0.05f * s, y + 0.05f * s, x + 0.05f * s, y + 0.35f * s);
        heart.cubicTo(x + 0.05f * s, y + 0.6f * s, x + 0.35f * s, y + 0.75f * s, x + 0.5f * s, y + 0.92f * s);
        heart.cubicTo(x + 0.65f * s, y + 0.75f * s, x + 0.95f * s, y + 0.6f * s, x + 0.95f * s, y + 0.35f * s);
        heart.cubicTo(x + 0.95f * s, y + 0.05f * s, x + 0.5f * s, y + 0.05f * s, x + 0.5f * s, y + 0.3f * s);
        heart.close();
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        canvas.drawPath(heart, paint);
    }
}
