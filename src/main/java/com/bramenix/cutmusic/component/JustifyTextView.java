/*
 * Replaces TextView's text drawing with a per-line pass: each laid-out line is trimmed, then
 * either drawn as it is or spread character by character so that it fills the content width.
 */
package com.bramenix.cutmusic.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose wrapped lines are justified: every line but a paragraph's last one has its
 * characters spread evenly over the full width.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getTotalPaddingLeft();
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            boolean paragraphEnd = i == count - 1 || line.endsWith("\n");
            // Trailing whitespace and the newline are removed so that spaces at a wrap point don't
            // take up width the gaps should fill.
            line = line.replaceAll("\\s+$", "");
            float y = getTotalPaddingTop() + layout.getLineBaseline(i);
            int chars = line.codePointCount(0, line.length());
            // A line of a single code point is drawn plainly, since chars - 1 would be zero in the
            // gap division.
            if (paragraphEnd || chars < 2) {
                canvas.drawText(line, left, y, paint);
                continue;
            }
            // Example: width 300 and a line measuring 240 with 7 code points give gap = 60 / 6 =
            // 10, added after each character.
            float gap = (width - paint.measureText(line)) / (chars - 1);
            float x = left;
            // Stepping by code point keeps surrogate pairs together.
            for (int j = 0; j < line.length(); ) {
                int next = line.offsetByCodePoints(j, 1);
                String c = line.substring(j, next);
                canvas.drawText(c, x, y, paint);
                x += paint.measureText(c) + gap;
                j = next;
            }
        }
    }
}
