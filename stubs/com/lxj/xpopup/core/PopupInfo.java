// Stand-in for the XPopup 2.x library (com.lxj.xpopup): only what this app calls.
package com.lxj.xpopup.core;

import android.view.View;

/** Options set through XPopup.Builder. */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean moveUpToKeyboard = true;
    public boolean isClickThrough = false;
    public View atView;
}
