/*
 * Tests the partner ringtone web pages that are shown in RingtonePurchaseDialog from the ringtone
 * tab and in RingtonePurchaseActivity from intent extras. Each test checks the URL loaded for its
 * inputs, then plays the page's script through pageCalls, which invokes a method on the object
 * registered under "ExitInterface" to close the dialog or finish the screen. Back presses on the
 * screen are handed to the page as a script call rather than closing it.
 */
package com.bramenix.cutmusic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.RingtonePurchaseActivity;
import com.bramenix.cutmusic.fragment.RingtoneFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RingtonePurchaseDialogTest {

    /** What the partner page's script does: calls a method of the object the app gave it. */
    private static void pageCalls(WebView webView, String name) throws Exception {
        // The object is fetched from the WebView shadow under the name the page script uses, and
        // the method is looked up as public with no arguments.
        Object exit = shadowOf(webView).getJavascriptInterface("ExitInterface");
        Method method = exit.getClass().getMethod(name);
        // WebView exposes only methods annotated with @JavascriptInterface to scripts, so without
        // the annotation the real page could not call this method.
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        // setAccessible allows the call even if the interface class itself is not public;
        // pass(100) then lets work posted by the method run.
        method.setAccessible(true);
        method.invoke(exit);
        AppHost.pass(100);
    }

    @Test
    public void setRingtoneLoadsThePartnerPageForTheShownVideo() throws Exception {
        View page = RingtoneFragmentTest.openRingtoneTab(AppHost.startApp());
        // Maps the titles of the server's hot videos to their ids, so the expected URL can be
        // built from the title on screen.
        Map<String, String> hot = RingtoneFragmentTest.serverVideos("318110", 0);
        String title = ((TextView) page.findViewById(R.id.text_video_ringtone_title)).getText().toString();
        // Every touchable text labelled "设为铃声" is tapped, because the button is located by its
        // label rather than by an id.
        for (View view : page.getTouchables()) {
            if (view instanceof TextView && "设为铃声".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RingtonePurchaseDialog && dialog.isShowing());
        WebView web = dialog.findViewById(R.id.ringtone_web_view);
        // The dialog must load the partner page for the id of the video whose title is shown.
        assertEquals("https://vring.kuyin123.com/friend/YOUR_PARTNER_ID?videoId=" + hot.get(title), shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "closeWindow");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void purchaseScreenLoadsThePageForSearchWordsOrIdAndTheScriptClosesIt() throws Exception {
        AppHost.prepare();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), RingtonePurchaseActivity.class)
                .putExtra("keyword", "晚风情书").putExtra("singer", "陈屿");
        RingtonePurchaseActivity screen = Robolectric.buildActivity(RingtonePurchaseActivity.class, search).setup().get();
        WebView web = screen.findViewById(R.id.ringtone_web_view);
        // The keyword and singer extras become the w and sg query parameters of the search page.
        assertEquals("https://m.diyring.cc/friend/YOUR_SEARCH_PARTNER_ID?w=晚风情书&sg=陈屿", shadowOf(web).getLastLoadedUrl());
        // back is left to the page, whose script answers with backToClient
        screen.onBackPressed();
        // Back loads a javascript: URL that calls the page's goBack, and the screen stays open
        // until the script answers.
        assertEquals("javascript:KY.ine.goBack();", shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
        pageCalls(web, "backToClient");
        assertTrue(screen.isFinishing());

        // With only an id extra, a different host is loaded and the id is passed as wno.
        Intent ring = new Intent(RuntimeEnvironment.getApplication(), RingtonePurchaseActivity.class).putExtra("id", "9001");
        screen = Robolectric.buildActivity(RingtonePurchaseActivity.class, ring).setup().get();
        web = screen.findViewById(R.id.ringtone_web_view);
        assertEquals("https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=9001", shadowOf(web).getLastLoadedUrl());
    }
}
