package com.bramenix.cutmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the partner's ringtone pages: scripts on, links open inside the view, and the
 * page's exit calls reach the app through {@link ExitInterface}.
 */
public class RingtoneWebView extends WebView {

    /** Name under which the exit object is visible to the page's script. */
    private static final String JS_NAME = "ExitInterface";

    public interface ExitInterface {
        void backToClient();

        void closeWindow();
    }

    public RingtoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void setJavaScriptInterface(ExitInterface exitInterface) {
        addJavascriptInterface(new Object() {
            // Script calls arrive on a WebView thread; the app is called on the main thread.
            @JavascriptInterface
            public void backToClient() {
                post(exitInterface::backToClient);
            }

            @JavascriptInterface
            public void closeWindow() {
                post(exitInterface::closeWindow);
            }
        }, JS_NAME);
    }
}
