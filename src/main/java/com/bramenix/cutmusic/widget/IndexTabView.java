/*
 * Builds a tab row from caller-made TabItemView instances and keeps it in step with a ViewPager
 * both ways: a tab click sets the pager's current item, and the pager's page-selected callback
 * restyles every tab through select. setTabItemViews must run before setUpWithViewPager, which
 * reads the stored list and styles the tab of the current page at once. Each TabItemView holds its
 * own colour and icon resource ids and swaps between the two pairs in setSelectedStyle.
 */
package com.bramenix.cutmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * Row of tabs (icon above title) tied to a ViewPager: tapping a tab shows its page, and the tab
 * of the shown page takes its selected colour and icon.
 */
public class IndexTabView extends LinearLayout {

    private List<TabItemView> tabItemViews;

    public IndexTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        this.tabItemViews = tabItemViews;
        // Clears earlier tabs, so a repeated call replaces the row instead of adding to it.
        removeAllViews();
        for (TabItemView item : tabItemViews) {
            // The same tab views come back when the host view is re-created.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            // Zero width with weight 1 splits the row evenly; four tabs each take a quarter.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            // A final copy of the loop index for the lambda. Tab i always selects page i, so tab
            // order must match page order.
            final int position = i;
            tabItemViews.get(i).setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
        // Each call adds one more listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected does not fire for the page already shown, so the starting tab is styled
        // here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // A position with no matching tab leaves every tab unselected.
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setSelectedStyle(i == position);
        }
    }

    /** One tab: icon over title, in the unselected or selected colour and icon. */
    public static class TabItemView extends LinearLayout {
        private final int colorUnselected;
        private final int colorSelected;
        private final int iconUnselected;
        private final int iconSelected;
        private final ImageView icon;
        private final TextView title;

        /**
         * Colours are colour resource ids resolved through ContextCompat, and icons are drawable
         * resource ids.
         */
        public TabItemView(Context context, String title, int colorUnselected, int colorSelected,
                           int iconUnselected, int iconSelected) {
            super(context);
            this.colorUnselected = colorUnselected;
            this.colorSelected = colorSelected;
            this.iconUnselected = iconUnselected;
            this.iconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int iconSize = SizeUtils.dp2px(24);
            icon = new ImageView(context);
            addView(icon, new LayoutParams(iconSize, iconSize));
            this.title = new TextView(context);
            this.title.setText(title);
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(this.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Each tab starts unselected until select styles it.
            setSelectedStyle(false);
        }

        void setSelectedStyle(boolean selected) {
            icon.setImageResource(selected ? iconSelected : iconUnselected);
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelected : colorUnselected));
        }
    }
}
