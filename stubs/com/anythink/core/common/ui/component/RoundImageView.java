// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): its RoundImageView, which this app uses in a layout.
package com.anythink.core.common.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView; the layout's CardView rounds its corners. */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
