// Stand-in for Kongzue Dialog's loading view (com.kongzue.dialog.util.ProgressView): a spinning wheel.
package com.kongzue.dialog.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The platform's indeterminate progress wheel. */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
