package com.bramenix.cutmusic.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

public class ViewUtil {

    /**
     * 给 root 里 id 对应的 TextView 设置文字
     */
    public static void setText(@IdRes int id, String text, View root) {
        TextView textView = root.findViewById(id);
        textView.setText(text);
    }
}
