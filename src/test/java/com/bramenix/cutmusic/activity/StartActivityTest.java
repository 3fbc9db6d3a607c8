/*
 * Tests the consent step at launch. AppHost.startApp goes through acceptance to the main screen,
 * after which the stored config values and the four fragments are checked. The refusal case builds
 * StartActivity directly and taps the disagree view on the latest dialog.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void acceptedConsentStoresConfigAndOpensMain() {
        MainActivity main = AppHost.startApp();

        // Accepting consent stores "ysxy" as "1"; the three switches are the values the config
        // load saved during startup.
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertEquals("0", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        assertEquals("0", SPUtils.getInstance().getString("app.comment_reward.switch"));
        assertTrue(main.getFragments().size() == 4);
    }

    @Test
    public void refusedConsentLeavesTheApp() {
        AppHost.prepare();
        // prepare() is called first so the app state is set up before the activity is built
        // without going through startApp.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.ys_disagree).performClick();

        assertTrue(start.get().isFinishing());
        // Refusing stores nothing under "ysxy", so the read falls back to SPUtils' empty default
        // while the start screen finishes.
        assertEquals("", SPUtils.getInstance().getString("ysxy"));
    }
}
