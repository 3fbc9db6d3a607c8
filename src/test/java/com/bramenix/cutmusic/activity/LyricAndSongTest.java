/*
 * Checks two screens that preview a single song. The lyric page strips timestamps from its lyric
 * extra, and refuses to play, showing the purchase prompt instead, until the day's play grant is
 * set. It then buffers the stream without stalling the UI thread, starts a third of the way in and
 * stops after 15 s; its download and ringtone buttons are checked too. The song page must store
 * the searched name in the collect table and stop its banner preview at 30 s.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.dialog.PurchaseDialog;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricAndSongTest {

    @Test
    public void lyricPagePreviewsOnlyPastThePlayGate() throws Exception {
        AppHost.prepare();
        // Stored before the activity is built, so it reads both switches during setup.
        SPUtils.getInstance().put("app.ad.switch", "0");
        SPUtils.getInstance().put("app.pay.switch", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricActivity.class)
                .putExtra("id", "1860013").putExtra("title", "江南烟雨").putExtra("author", "宋南栀")
                .putExtra("img", "https://app.example/media/song-1860013.png")
                .putExtra("lrc", "[00:12.00]你说过会在原地等我\n[00:16.00]我把想念写进信里");
        LyricActivity lyric = Robolectric.buildActivity(LyricActivity.class, intent).setup().get();
        // Each [mm:ss.xx] tag is dropped and the line breaks are kept.
        assertEquals("你说过会在原地等我\n我把想念写进信里", ((TextView) lyric.findViewById(R.id.lyric_text)).getText().toString());
        // The player is a private field with no getter, so it is read by reflection; renaming the
        // field breaks this test.
        java.lang.reflect.Field field = LyricActivity.class.getDeclaredField("mOnlineMediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(lyric);

        lyric.findViewById(R.id.play).performClick();
        AppHost.pass(2000);
        assertTrue(UserActs.dialogTexts().contains("0.99元一次开通，解锁当日歌曲试听"));
        assertFalse(player.isPlaying());

        ShadowDialog.getLatestDialog().dismiss();
        PurchaseDialog.setDayAvailable(PurchaseDialog.Sku.PLAY); // as a watched video grants, set by the test
        // The stream takes 3 s to load: the UI thread goes on meanwhile.
        DataSource song = DataSource.toDataSource("https://app.example/media/song-1860013.mp3");
        // MediaInfo takes the duration and the preparation delay: a 30 s stream, so a third in is
        // 10000 ms, that takes 3 s to prepare.
        ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(30_000, 3_000));
        lyric.findViewById(R.id.play).performClick();
        // One-element arrays because the lambda can only capture effectively final locals; longest
        // keeps the biggest gap between two polls, so a prepare that blocked the main thread for
        // its 3 s would show as a gap near 3000 ms.
        long[] last = {SystemClock.uptimeMillis()}, longest = {0};
        AppHost.waitUntil(() -> {
            longest[0] = Math.max(longest[0], SystemClock.uptimeMillis() - last[0]);
            last[0] = SystemClock.uptimeMillis();
            return player.isPlaying();
        }, 10_000);
        assertTrue("one step of the UI thread took " + longest[0] + " ms", longest[0] < 1000);
        assertEquals(song, shadowOf(player).getDataSource());
        assertTrue(player.getCurrentPosition() >= 10_000); // from a third in

        // Played again: the new preview gets its full 15 s.
        lyric.findViewById(R.id.play).performClick();
        AppHost.waitUntil(player::isPlaying, 10_000);
        long start = System.currentTimeMillis();
        AppHost.waitUntil(() -> !player.isPlaying(), 25_000); // the preview stops after 15 s
        // One second of slack under the 15 s the preview should run.
        assertTrue(System.currentTimeMillis() - start >= 14_000);

        lyric.findViewById(R.id.download).performClick();
        // Download fetches nothing here: it opens a search with the song's title as keyword.
        assertEquals("江南烟雨", shadowOf(lyric).getNextStartedActivity().getStringExtra("keyword"));
        lyric.findViewById(R.id.bt_set_ringtone).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RingtonePurchaseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void songsOfTheNameAreCollectedAndPreviewStopsAt30Seconds() {
        AppHost.prepare();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example/media/song-1860013.mp3"),
                new ShadowMediaPlayer.MediaInfo(200_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongActivity.class).putExtra("searchSongName", "江南烟雨");
        SongActivity song = Robolectric.buildActivity(SongActivity.class, intent).setup().get();
        AppHost.waitUntil(() -> DBUtil.countCollect(App.getDaoSession()) == 1, 10_000);
        List<RecordBean> collected = DBUtil.getAllCollect(App.getDaoSession());
        assertEquals("江南烟雨", collected.get(0).getMusicname());
        assertEquals("江南烟雨", collected.get(0).getKeywork());

        AppHost.pass(100);
        ViewPager2 pages = ((Banner<?, ?>) song.findViewById(R.id.banner)).getViewPager2();
        // A ViewPager2's first child is its internal RecyclerView; the holder at the current item
        // is the page on show.
        RecyclerView.ViewHolder item = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(pages.getCurrentItem());
        assertEquals("江南烟雨", ((TextView) item.itemView.findViewById(R.id.text1)).getText().toString());
        item.itemView.performClick();
        // At 29 s the row still shows the pause icon and 2 s later the play icon, which brackets
        // the 30 s limit.
        AppHost.pass(29_000);
        assertEquals(R.mipmap.ic_suspend_, iconOf(item));
        AppHost.pass(2_000);
        assertEquals(R.mipmap.ic_play, iconOf(item));
    }

    /**
     * Looks the holder up again by adapter position, since the row may have been rebound to
     * another holder, and reads the resource id its icon was created from through the Robolectric
     * shadow.
     */
    private static int iconOf(RecyclerView.ViewHolder item) {
        RecyclerView list = (RecyclerView) item.itemView.getParent();
        RecyclerView.ViewHolder bound = list.findViewHolderForAdapterPosition(item.getAdapterPosition());
        return shadowOf(((ImageView) bound.itemView.findViewById(R.id.music_start)).getDrawable()).getCreatedFromResId();
    }
}
