package com.bramenix.cutmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager (meant for a ScrollView) that is as tall as the page it shows. The height of each page
 * is remembered by index; updateHeight switches to the height of the newly selected page.
 */
public class AutoHeightViewPager extends ViewPager {

    private final List<Integer> heights = new ArrayList<>();
    private int current;

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One height slot per page; call with the page count after setting the adapter. */
    public void initIndexList(int count) {
        heights.clear();
        for (int i = 0; i < count; i++) {
            heights.add(0);
        }
    }

    /** Makes the page at index the one whose height the pager takes. */
    public void updateHeight(int index) {
        current = index;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages sit side by side, one page width (plus margin) apart, so a laid-out page's
            // left edge gives its index.
            if (!child.isLaidOut() || ((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int index = Math.round((child.getLeft() - getPaddingLeft()) / (float) (pageWidth + getPageMargin()));
            if (index < 0 || index >= heights.size()) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heights.set(index, child.getMeasuredHeight());
        }
        if (current < heights.size() && heights.get(current) > 0) {
            int height = heights.get(current) + getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
