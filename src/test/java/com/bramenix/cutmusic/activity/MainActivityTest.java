/*
 * Checks the main activity's shell: it has four bottom tabs, and selecting the third tab pages the
 * view pager to a resumed YuJianFragment once the player's play list has filled. Pressing back
 * shows an exit confirmation dialog.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.fragment.YuJianFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsAndThePlayerPage() {
        MainActivity main = AppHost.startApp();
        assertEquals(4, main.getBottomTabView().getTabCount());

        main.getBottomTabView().getTabAt(2).select();
        // The filled play list is the sign the third tab has loaded before the pager is checked.
        AppHost.waitUntil(() -> !PlayerBean.getPlayList().isEmpty(), 10_000);

        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getFragments().get(2) instanceof YuJianFragment);
        assertTrue(main.getFragments().get(2).isResumed());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = AppHost.startApp();
        main.onBackPressed();

        // The check uses contains, so other text around the question in the message is allowed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("您确定退出应用吗"));
    }
}
