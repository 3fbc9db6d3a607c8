/*
 * Covers the full-screen ringtone video feed reached from the ringtone tab. openPlayer is the
 * shared start: it opens the class tab, scrolls the grid to position 9, waits for 20 items, taps
 * the tenth and returns the launched player. The tests check that download is gated by a purchase
 * dialog until unlocked, and that appending a page keeps the shown video playing with the same
 * ringtone page. They also check that a finished video advances the pager and restarts when swiped
 * back to, and that a failed download is reported once.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.fragment.RingtoneFragmentTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class RingtonePlayActivityTest {

    /** From the app's start: ringtone tab, class page, first class scrolled to its 10th video, tap on it. */
    private static RingtonePlayActivity openPlayer() {
        MainActivity main = AppHost.startApp();
        View page = RingtoneFragmentTest.openRingtoneTab(main);
        ((TabLayout) page.findViewById(R.id.tab_ringtone)).getTabAt(1).select();
        RecyclerView grid = page.findViewById(R.id.list_class_ringtones);
        AppHost.waitUntil(() -> grid.getChildCount() > 0, 10_000);
        grid.scrollToPosition(9);
        AppHost.waitUntil(() -> grid.getAdapter().getItemCount() == 20, 10_000);
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        RingtonePlayActivity player = (RingtonePlayActivity) AppHost.launchNext(main);
        AppHost.pass(500);
        return player;
    }

    /**
     * Taps the 设为铃声 text among the touchables, keeping the last match in touchable order, and
     * returns the URL the purchase dialog's WebView loaded, which tells which video's page opened.
     * The dialog is dismissed so a later call sees its own. If nothing matches, setRingtone stays
     * null and the click fails the test.
     */
    private static String ringtonePageOfShownVideo(RingtonePlayActivity player) {
        View setRingtone = null;
        for (View view : player.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "设为铃声".contentEquals(((TextView) view).getText())) {
                setRingtone = view;
            }
        }
        setRingtone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RingtonePurchaseDialog && dialog.isShowing());
        String url = shadowOf((android.webkit.WebView) dialog.findViewById(R.id.ringtone_web_view)).getLastLoadedUrl();
        dialog.dismiss();
        return url;
    }

    @Test
    public void downloadIsGatedUntilUnlocked() {
        RingtonePlayActivity player = openPlayer();
        String title = ((TextView) player.findViewById(R.id.text_video_ringtone_title)).getText().toString();
        // Where a download of the shown video is expected: Download/<title>.mp4 under external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + title + ".mp4");

        player.findViewById(R.id.bt_download).performClick();
        AppHost.pass(200);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals("0.99元一次开通，解锁当日视频下载", ((TextView) gate.findViewById(R.id.text_desc2)).getText().toString());
        // the review unlock (comment-reward switch on) opens the market and unlocks downloads for today
        gate.findViewById(R.id.bt_purchase1).performClick();
        // The unlock closes the gate but starts no download: the file is still absent a second
        // later.
        assertFalse(gate.isShowing());
        AppHost.pass(1000);
        assertFalse(file.exists());

        player.findViewById(R.id.bt_download).performClick();
        AppHost.waitUntil(() -> file.length() > 0, 10_000);
        // The second tap downloads without showing a new dialog, so the gate is still the latest
        // one.
        assertTrue(ShadowDialog.getLatestDialog() == gate);
    }

    @Test
    public void setRingtoneKeepsTheShownVideoWhenAPageIsAppended() {
        RingtonePlayActivity player = openPlayer();
        ViewPager2 feed = player.findViewById(R.id.flow_video);
        int loaded = feed.getAdapter().getItemCount(); // 20 videos and 6 ad pages
        for (int i = feed.getCurrentItem() + 1; i <= loaded - 3; i++) { // loaded - 3 binds the last one
            feed.setCurrentItem(i, false);
            AppHost.pass(100);
        }
        // Binding the last loaded page makes the feed fetch more, seen here as a larger item
        // count.
        AppHost.waitUntil(() -> feed.getAdapter().getItemCount() > loaded, 10_000);
        AppHost.pass(200);
        VideoView watched = ((RecyclerView) feed.getChildAt(0)).findViewHolderForAdapterPosition(feed.getCurrentItem()).itemView.findViewById(R.id.video_view);
        assertEquals(VideoView.STATE_PLAYING, watched.getCurrentPlayState()); // the append leaves it playing
        String url = ringtonePageOfShownVideo(player);

        // Leaving the page and coming back rebinds it; its ringtone page must still be the one
        // recorded after the append.
        int shown = feed.getCurrentItem();
        feed.setCurrentItem(shown - 1, false);
        feed.setCurrentItem(shown, false);
        assertEquals(ringtonePageOfShownVideo(player), url);
    }

    @Test
    public void aVideoThatEndedPlaysAgainWhenSwipedBackTo() {
        RingtonePlayActivity player = openPlayer();
        ViewPager2 feed = player.findViewById(R.id.flow_video);
        int shown = feed.getCurrentItem();
        // Runs the clock past the shown video's end so the player moves on by itself.
        AppHost.pass(30_500);
        assertEquals(shown + 1, feed.getCurrentItem()); // the pager moved on at its end

        feed.setCurrentItem(shown, false);
        AppHost.pass(500);
        assertEquals(VideoView.STATE_PLAYING, RingtoneFragmentTest.videoAt(feed, shown).getCurrentPlayState());
        // Under a second in means it restarted instead of resuming where it ended.
        assertTrue(RingtoneFragmentTest.videoAt(feed, shown).getCurrentPosition() < 1000);
    }

    @Test
    public void failedDownloadIsToldOnceAndNotRetried() throws Exception {
        RingtonePlayActivity player = openPlayer();
        // The first tap shows the gate and its unlock is taken, so the second tap, made offline,
        // really tries to download.
        player.findViewById(R.id.bt_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_purchase1).performClick(); // the review unlock
        int toasts = ShadowToast.shownToastCount();
        try (AutoCloseable ignored = SearchActivityTest.offline()) {
            player.findViewById(R.id.bt_download).performClick();
            SearchActivityTest.failsOnce(toasts);
        }
    }
}
