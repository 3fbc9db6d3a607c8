/*
 * Tests the purchase gate that PurchaseDialog puts in front of downloads, driven from the first
 * row of a home-page search. tapDownload returns the latest dialog, so assertSame proves no new
 * gate appeared and assertNotSame proves one did. The tests cover the closed default, a paid state
 * written to SPUtils, the review unlock for the day, the video ad and pay paths that leave it
 * closed, and the VIP and expiry rules checked directly.
 */
package com.bramenix.cutmusic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.SearchActivityTest;
import com.bramenix.cutmusic.activity.VipActivityTest;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.dialog.PurchaseDialog.Sku;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {

    /** Taps download on the first row of a search and returns the dialog shown last afterwards. */
    private static Dialog tapDownload(RecyclerView list) {
        // The first row must be laid out already; if the tap shows no dialog, the one returned is
        // the last one shown before.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_ringtone_download).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The next view intent started (the market page); activities started before it are passed over. */
    private static Intent nextViewIntent(SearchActivity search) {
        Intent next = shadowOf(search).getNextStartedActivity();
        // Started activities that are not ACTION_VIEW are discarded until the market intent or the
        // end of the queue.
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
            next = shadowOf(search).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void gateClosedByDefaultOpenForAPaidStateAndAfterTheDayUnlock() {
        SearchActivity search = SearchActivityTest.searchFromHome("慢");
        RecyclerView list = SearchActivityTest.results(search, 1);
        assertEquals("301", Sku.DOWNLOAD_AUDIO.oneDay.getProductId()); // the product list loaded at start
        // Right after startup, no Sku may be available, which gives the later steps a clean
        // baseline.
        for (Sku sku : Sku.values()) {
            assertFalse(sku.name(), PurchaseDialog.isFuncAvailable(sku));
        }

        Dialog gate = tapDownload(list);
        assertTrue(gate.isShowing());
        assertEquals("0.99元一次开通，解锁当日音频下载", ((TextView) gate.findViewById(R.id.text_desc2)).getText().toString());
        gate.dismiss();

        SPUtils.getInstance().put("download_audio", 1L); // a paid state, set by the test only
        // With a paid state stored, no new gate opens and the file is saved under Download with
        // the row's title.
        assertSame(gate, tapDownload(list));
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/" + SearchActivityTest.row(list, 0).getTitle());
        AppHost.waitUntil(saved::exists, 10_000);

        SPUtils.getInstance().put("download_audio", 0L);
        gate = tapDownload(list);
        assertTrue(gate.isShowing());
        assertEquals("好评解锁免费使用", ((TextView) gate.findViewById(R.id.text_title1)).getText().toString());
        // The review button opens a market URI and unlocks only DOWNLOAD_AUDIO for the day, so the
        // next tap passes the gate.
        gate.findViewById(R.id.bt_purchase1).performClick();
        assertEquals("market", nextViewIntent(search).getData().getScheme());
        assertTrue(PurchaseDialog.isFuncAvailable(Sku.DOWNLOAD_AUDIO));
        assertFalse(PurchaseDialog.isFuncAvailable(Sku.DOWNLOAD_VIDEO));
        assertSame(gate, tapDownload(list));
    }

    @Test
    public void videoAdAndPayLeaveTheGateClosed() throws Exception {
        SearchActivity search = SearchActivityTest.searchFromHome("慢");
        RecyclerView list = SearchActivityTest.results(search, 1);

        tapDownload(list).findViewById(R.id.bt_ad_for_reward).performClick();
        // The ad attempt is given 3.5 s to fail; the toast reports no ad, and the gate stays
        // closed.
        AppHost.pass(3_500);
        assertEquals("暂无可观看的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseDialog.isFuncAvailable(Sku.DOWNLOAD_AUDIO));

        // Signed out, the second purchase button leads to sign-in, which logIn answers from the
        // search screen.
        tapDownload(list).findViewById(R.id.bt_purchase2).performClick(); // signed out: the sign-in opens
        VipActivityTest.logIn(search);
        AppHost.waitUntil(ResponseUtils::isLogin, 10_000);

        SPUtils.getInstance().put("app.comment_reward.switch", "1"); // no review offer: both buttons pay
        Dialog gate = tapDownload(list);
        assertEquals("限时特价解锁", ((TextView) gate.findViewById(R.id.text_title1)).getText().toString());
        gate.findViewById(R.id.bt_purchase1).performClick();
        IntentForResult pay = VipActivityTest.startedForResult(search, PayWebBaseActivity.class);
        assertEquals(2184, pay.requestCode);
        String page = new String(new URL(pay.intent.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("音频下载不限次") && page.contains("未支付"));

        AppHost.pass(1_500);
        // The -1 default tells a missing key apart from 0, so the pay page's unpaid status must
        // have left the stored state at 0.
        assertEquals(0L, SPUtils.getInstance().getLong("download_audio", -1));
        assertFalse(ResponseUtils.isVipUser());
        // The state is still closed, so a fresh gate dialog is shown instead of the earlier one.
        assertNotSame(gate, tapDownload(list));
    }

    @Test
    public void vipOpensOnlyThePlayGateAndADayUnlockEndsWithItsDay() {
        AppHost.prepare();
        ResponseUtils.setUserType("1"); // a VIP, set by the test only
        // A user type of "1" opens PLAY only; both download Skus still need their own unlock.
        assertTrue(PurchaseDialog.isFuncAvailable(Sku.PLAY));
        assertFalse(PurchaseDialog.isFuncAvailable(Sku.DOWNLOAD_AUDIO));
        assertFalse(PurchaseDialog.isFuncAvailable(Sku.DOWNLOAD_VIDEO));

        PurchaseDialog.setDayAvailable(Sku.DOWNLOAD_VIDEO);
        assertTrue(PurchaseDialog.isDayAvailable(Sku.DOWNLOAD_VIDEO));
        // Days since the epoch in UTC: for example, 1,700,000,000,000 ms / 1000 / 86400 gives
        // 19675.
        int today = (int) (System.currentTimeMillis() / 1000 / (24 * 60 * 60));
        // Writing today as the expiry day makes the unlock report unavailable, so it does not
        // count for the day it names.
        SPUtils.getInstance().put("download_video_expire_day", today);
        assertFalse(PurchaseDialog.isDayAvailable(Sku.DOWNLOAD_VIDEO));
        assertFalse(PurchaseDialog.isDayAvailable(Sku.PLAY));
    }
}
