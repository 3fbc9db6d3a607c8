/*
 * Robolectric tests for the settings screen opened from the fourth main tab: the two
 * confirm-dialog exits, the filing text, the agreement and privacy web pages, the update check and
 * the switch. Each test starts a signed-in main screen through NewMyFragmentTest, then taps the
 * settings entry through openSetup and acts on the activity that AppHost.launchNext returns.
 * Asynchronous loads are awaited with AppHost.pass or AppHost.waitUntil, bounded at ten seconds,
 * before anything is asserted.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.fragment.NewMyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Taps the settings button on the view of fragment index 3, so that fragment's view must
     * already exist, then returns the activity that main started next.
     */
    private static Activity openSetup(MainActivity main) {
        main.getFragments().get(3).requireView().findViewById(R.id.btn_setting).performClick();
        return AppHost.launchNext(main);
    }

    /**
     * Reads the last URL handed to the page's WebView; it is null until a load starts, which is
     * why callers poll it before comparing.
     */
    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_common_view)).getLastLoadedUrl();
    }

    @Test
    public void logOutAndLogOffAfterConfirm() {
        MainActivity main = NewMyFragmentTest.startLoggedIn("set" + System.nanoTime());
        Activity setup = openSetup(main);
        setup.findViewById(R.id.my_line_loginout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining the first dialog must leave the session untouched; pass(100) lets queued
        // main-looper work run before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.pass(100);
        assertTrue(ResponseUtils.isLogin());

        setup.findViewById(R.id.my_line_logoff).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pass(100);
        assertFalse(ResponseUtils.isLogin());
        assertTrue(setup.isFinishing());
        // The me tab is entered again so it redraws from the now signed-out state and shows the
        // prompt to tap the avatar.
        NewMyFragmentTest.reenterMeTab(main);
        View me = main.getFragments().get(3).requireView();
        assertEquals("点击头像登录", ((TextView) me.findViewById(R.id.show_nick_name)).getText().toString());
    }

    @Test
    public void pagesByConfigKeyFilingTextUpdateCheckAndSwitch() {
        Activity setup = openSetup(NewMyFragmentTest.startLoggedIn("page" + System.nanoTime()));
        TextView filing = setup.findViewById(R.id.about_app_bak);
        // The filing text arrives asynchronously from config, so only its prefix is awaited, not a
        // fixed value.
        AppHost.waitUntil(() -> filing.getText().toString().startsWith("ICP备案号"), 10_000);

        setup.findViewById(R.id.setup_xieyi).performClick();
        Activity protocol = AppHost.launchNext(setup);
        // Each web page is opened from setup and its URL awaited separately, since launchNext
        // returns the activity started most recently.
        AppHost.waitUntil(() -> loadedUrl(protocol) != null, 10_000);
        assertEquals("https://app.example/page/protocol.html", loadedUrl(protocol));
        setup.findViewById(R.id.setup_yinsi).performClick();
        Activity privacy = AppHost.launchNext(setup);
        AppHost.waitUntil(() -> loadedUrl(privacy) != null, 10_000);
        assertEquals("https://app.example/page/privacy.html", loadedUrl(privacy));

        setup.findViewById(R.id.my_line_update).performClick();
        AppHost.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        setup.findViewById(R.id.set_switch).performClick();
        // The default true passed to getBoolean means a missing key would fail this check, so the
        // tap itself must have stored false.
        assertFalse(SPUtils.getInstance().getBoolean("switch", true));
    }
}
