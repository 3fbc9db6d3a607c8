// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.ImageViewerPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

public class XPopup {

    /** Collects the options, then an as... method makes the popup; show() on it opens it. */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The app asks for the light theme, the only one here. */
        public Builder isDarkTheme(boolean isDarkTheme) {
            return this;
        }

        /** Shades the window around the popup. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Whether the window resizes above the soft keyboard. */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            popupInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        /** Accepted for the callers; every popup here is built for one show. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        /** Accepted for the callers; every popup here is shown in its own Dialog. */
        public Builder isViewMode(boolean isViewMode) {
            return this;
        }

        /** An outside touch also reaches the window of atView. */
        public Builder isClickThrough(boolean isClickThrough) {
            popupInfo.isClickThrough = isClickThrough;
            return this;
        }

        /** The view an attach list is placed at. */
        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        /** Empty button texts keep the defaults 取消 and 确定. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return apply(new ConfirmPopupView(context, 0, title, content, cancelBtnText, confirmBtnText,
                    null, null, confirmListener, null, cancelListener, isHideCancel));
        }

        /** bindLayoutId is the app's layout carrying tv_title, tv_content, et_input, tv_cancel and tv_confirm. */
        public ConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                               CharSequence hint, OnInputConfirmListener inputConfirmListener,
                                               OnCancelListener cancelListener, int bindLayoutId) {
            return apply(new ConfirmPopupView(context, bindLayoutId, title, content, null, null,
                    inputContent, hint, null, inputConfirmListener, cancelListener, false));
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return apply(new BottomListPopupView(context, title, data, selectListener));
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return apply(new AttachListPopupView(context, data, selectListener));
        }

        public LoadingPopupView asLoading() {
            return apply(new LoadingPopupView(context));
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return apply(popupView);
        }

        /**
         * One picture over the whole window. srcView, isInfinite and the placeholder colour, stroke
         * and radius shape the opening transition of a multi-image viewer, which this stand-in
         * does not have.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius,
                                                  boolean isShowSaveBtn, int bgColor, SmartGlideImageLoader imageLoader,
                                                  OnImageViewerLongPressListener longPressListener) {
            return apply(new ImageViewerPopupView(context, url, isShowSaveBtn, bgColor, imageLoader, longPressListener));
        }

        private <P extends BasePopupView> P apply(P popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
