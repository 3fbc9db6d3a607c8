// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Title, content, cancel and confirm, built in code; for an input confirm they come from the
 * app's layout bindLayoutId through the ids tv_title, tv_content, et_input, tv_cancel and
 * tv_confirm, and the input text goes to onConfirm(text). Either button runs its listener, then
 * closes the popup.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnConfirmListener confirmListener;
    private final OnInputConfirmListener inputConfirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    private TextView tvTitle;
    private TextView tvContent;
    private EditText etInput;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * The input confirm is handled in this class through bindLayoutId and inputConfirmListener,
     * while XPopup builds it as InputConfirmPopupView, a separate subclass of ConfirmPopupView.
     */
    public ConfirmPopupView(@NonNull Context context, int bindLayoutId, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText, CharSequence inputContent,
                            CharSequence hint, OnConfirmListener confirmListener,
                            OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.inputContent = inputContent;
        this.hint = hint;
        this.confirmListener = confirmListener;
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId == 0) {
            buildViews();
        } else {
            tvTitle = findAppView("tv_title");
            tvContent = findAppView("tv_content");
            etInput = findAppView("et_input");
            tvCancel = findAppView("tv_cancel");
            tvConfirm = findAppView("tv_confirm");
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        if (tvContent != null) {
            tvContent.setText(content);
            tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
        if (etInput != null) {
            etInput.setText(inputContent);
            // An empty hint keeps the layout's own.
            if (!TextUtils.isEmpty(hint)) {
                etInput.setHint(hint);
            }
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        tvCancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (inputConfirmListener != null) {
                inputConfirmListener.onConfirm(etInput.getText().toString());
            } else if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
    }

    /** Views of the app's own layout are looked up by name, since this stand-in has no ids of its own. */
    private <V extends View> V findAppView(String name) {
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void buildViews() {
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 20);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 10));
        box.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(0xFF333333);
        box.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextSize(15);
        tvContent.setTextColor(0xFF666666);
        tvContent.setPadding(0, pad / 2, 0, 0);
        box.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad / 2, 0, 0);
        tvCancel = button(context, "取消", 0xFF999999, pad);
        tvConfirm = button(context, "确定", 0xFF1E88E5, pad);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        box.addView(buttons);

        addView(box, new LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        return button;
    }
}
