/*
 * Robolectric tests of MainActivity's third bottom tab, the player feed, checked through
 * PlayerBean's shared static state: the play list, the current song and position, and the media
 * player. openFeed waits for the play list to load before selecting the tab, then waits for
 * playback to start. swipe and drag send synthesized touch events to the feed's RecyclerView, and
 * shownRow finds the row for the current position. Other tests pick a category from the home tab,
 * gate downloads on permission, VIP or a credit, and like or unlike a downloaded song. urls and
 * serverUrls reduce song lists to sets of audio urls, so the app's list can be compared with the
 * server's in any order.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.constants.Constants;
import com.bramenix.cutmusic.util.DBUtil;
import com.google.gson.Gson;
import com.like.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The player tab: a swipe feed of one category's songs from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YuJianFragmentTest {

    @Test
    public void feedPlaysTheServersSongsAndMovesOnAtTheEnd() {
        MainActivity main = openFeed();
        List<KuYinMusicBean.MusicBean> list = PlayerBean.getPlayList();
        assertEquals(20, list.size());
        // The set has 20 urls as well, so no song appears twice.
        assertEquals(20, urls(list).size());
        assertTrue(list.get(0).getAudiourl().startsWith("https://app.example/media/"));
        assertSame(list.get(0), PlayerBean.getCurPlay());
        View row = shownRow(main);
        assertEquals(list.get(0).getTitle(), ((TextView) row.findViewById(R.id.music_name)).getText().toString());
        // The seek bar's maximum is 30 000 ms.
        assertEquals(30_000, ((SeekBar) row.findViewById(R.id.music_seekbar)).getMax());

        // The play button toggles: the first click pauses, the second resumes.
        row.findViewById(R.id.music_pay_btn).performClick();
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        row.findViewById(R.id.music_pay_btn).performClick();
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());

        AppHost.pass(31_000);
        // 31.6 seconds passes the 30-second maximum, so playback moves to list item 1 and keeps
        // playing.
        AppHost.pass(600);
        assertSame(list.get(1), PlayerBean.getCurPlay());
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());
        assertEquals(list.get(1).getTitle(), ((TextView) shownRow(main).findViewById(R.id.music_name)).getText().toString());

        main.getBottomTabView().getTabAt(1).select();
        // Leaving the player tab pauses playback.
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        main.getBottomTabView().getTabAt(2).select();
        AppHost.pass(100);
        // Coming back resumes the same song, not the first one.
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());
        assertSame(list.get(1), PlayerBean.getCurPlay());
    }

    @Test
    public void aSwipeBackPlaysTheSongSwipedTo() {
        MainActivity main = openFeed();
        List<KuYinMusicBean.MusicBean> list = PlayerBean.getPlayList();
        swipe(main, true);
        assertSame(list.get(1), PlayerBean.getCurPlay());
        swipe(main, false);
        assertSame(list.get(0), PlayerBean.getCurPlay());
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());

        // A short drag let go on the same song: it plays on, not from the start.
        AppHost.pass(5000);
        // The position after five seconds of play, to compare after the drag.
        int at = PlayerBean.getCurPlayPosition();
        // A 0.2 drag held still before release is too small to change song; the position keeps
        // growing.
        drag(main, 0.2f, true);
        assertSame(list.get(0), PlayerBean.getCurPlay());
        assertTrue(PlayerBean.getCurPlayPosition() > at);
    }

    @Test
    public void aCategoryLeftBeforeItsSongsArriveWaitsForTheFeed() {
        MainActivity main = AppHost.startApp();
        AppHost.waitUntil(() -> !PlayerBean.getPlayList().isEmpty(), 10_000);
        ViewGroup firstButton = (ViewGroup) ((ViewGroup) main.findViewById(R.id.hot_list_view)).getChildAt(0);
        // A home category tapped, then the user goes to tab 3 instead of the player.
        firstButton.getChildAt(0).performClick();
        main.getBottomTabView().getTabAt(3).select();
        AppHost.waitUntil(() -> PlayerBean.getPlayList().size() == 40, 10_000);
        AppHost.pass(2000);
        // The 40 songs arrive, but nothing plays while the player tab is not shown.
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        assertEquals(40, PlayerBean.getPlayList().size());

        main.getBottomTabView().getTabAt(2).select();
        // Playback starts only once the player tab is shown, on the first song.
        AppHost.waitUntil(() -> PlayerBean.getMediaPlayer().isPlaying(), 10_000);
        assertSame(PlayerBean.getPlayList().get(0), PlayerBean.getCurPlay());
    }

    @Test
    public void aHomeCategoryStartsTheFeedAfreshOnItsFirstSong() throws Exception {
        MainActivity main = openFeed();
        swipe(main, true);
        assertEquals(1, (int) PlayerBean.getCurPosition());

        main.getBottomTabView().getTabAt(0).select();
        ViewGroup firstButton = (ViewGroup) ((ViewGroup) main.findViewById(R.id.hot_list_view)).getChildAt(0);
        firstButton.getChildAt(0).performClick();
        // Tapping a home category switches to the player tab by itself.
        assertEquals(2, main.getBottomTabView().getSelectedTabPosition());
        AppHost.waitUntil(() -> PlayerBean.getPlayList().size() == 40 && PlayerBean.getMediaPlayer().isPlaying(), 10_000);

        // Its first two pages, each once; the first song plays.
        Set<String> expected = serverUrls("317157", 0);
        expected.addAll(serverUrls("317157", 1));
        // Set equality together with the earlier size check of 40 shows that each song of both
        // pages appears exactly once.
        assertEquals(expected, urls(PlayerBean.getPlayList()));
        assertEquals(0, (int) PlayerBean.getCurPosition());
        assertSame(PlayerBean.getPlayList().get(0), PlayerBean.getCurPlay());
    }

    @Test
    public void downloadAsksPermissionThenNeedsVipOrACredit() {
        MainActivity main = openFeed();
        View row = shownRow(main);
        KuYinMusicBean.MusicBean song = PlayerBean.getCurPlay();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + song.getTitle() + ".mp3");

        // No permission yet: it is asked for, nothing is spent.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);
        // With the permission denied, the click first shows a dialog explaining why storage access
        // is needed.
        row.findViewById(R.id.download_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(UserActs.findText(ask.getWindow().getDecorView(), "下载到手机需要您授权访问文件存储权限"));
        UserActs.findText(ask.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Asking for permission spends no credit.
        assertEquals(1, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));
        // Refused once before: still nothing is spent.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        row.findViewById(R.id.download_btn).performClick();
        // With a rationale pending, the click still spends no credit.
        assertEquals(1, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));

        // No credit: the popup offers VIP or exchange.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 0);
        // No credit and no VIP: the click shows the popup instead of downloading.
        row.findViewById(R.id.download_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.openvip_btn).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(file.exists());

        // A VIP downloads without spending.
        ResponseUtils.setUserType("1");
        row.findViewById(R.id.download_btn).performClick();
        AppHost.waitUntil(() -> file.length() > 0, 10_000);
        // The VIP download leaves the credit count at 0 and writes one row to the download table.
        assertEquals(0, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));
        assertEquals(1L, (long) DBUtil.countDownLoad(App.getDaoSession()));

        // Otherwise a credit is spent.
        ResponseUtils.setUserType("0");
        assertTrue(file.delete());
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);
        row.findViewById(R.id.download_btn).performClick();
        // The credit drops as soon as the click returns, before the file has arrived.
        assertEquals(0, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));
        AppHost.waitUntil(() -> file.length() > 0, 10_000);
    }

    @Test
    public void aDownloadedSongCanBeLikedAndUnliked() {
        MainActivity main = openFeed();
        String url = PlayerBean.getCurPlay().getAudiourl();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + PlayerBean.getCurPlay().getTitle() + ".mp3");
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);
        shownRow(main).findViewById(R.id.download_btn).performClick();
        // The download row is written when the click returns, before the file is complete.
        assertEquals(1L, (long) DBUtil.countDownLoad(App.getDaoSession()));
        AppHost.waitUntil(() -> file.length() > 0, 10_000);

        shownRow(main).findViewById(R.id.like).performClick();
        // The like is stored under the song's audio url.
        assertTrue(DBUtil.isCollect(App.getDaoSession(), url));
        main.getBottomTabView().getTabAt(3).select();
        main.getBottomTabView().getTabAt(2).select();
        AppHost.pass(200);
        // Leaving the tab and coming back rebinds the row, so the heart is read from the database.
        LikeButton like = shownRow(main).findViewById(R.id.like);
        assertTrue(like.isLiked());

        like.performClick();
        assertFalse(DBUtil.isCollect(App.getDaoSession(), url));
        // Unliking removes the row, leaving the collect table empty.
        assertEquals(0L, (long) DBUtil.countCollect(App.getDaoSession()));
    }

    private static MainActivity openFeed() {
        MainActivity main = AppHost.startApp();
        // The play list loads before the tab is selected, so the feed opens with songs ready.
        AppHost.waitUntil(() -> !PlayerBean.getPlayList().isEmpty(), 10_000);
        main.getBottomTabView().getTabAt(2).select();
        AppHost.waitUntil(() -> PlayerBean.getMediaPlayer().isPlaying(), 10_000);
        // 600 ms more so the current row is laid out for shownRow.
        AppHost.pass(600);
        return main;
    }

    private static View shownRow(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.music_list);
        // The row for the current position; assertNotNull fails at once if it is not laid out.
        View row = feed.getLayoutManager().findViewByPosition(PlayerBean.getCurPosition());
        assertNotNull(row);
        return row;
    }

    /** A finger drag over the feed, up (to the next song) or down, then the snap settles. */
    private static void swipe(MainActivity main, boolean up) {
        drag(main, up ? 0.6f : -0.6f, false);
    }

    /** A finger drag up by {@code share} of the feed's height (down when negative), let go at once or after a stop. */
    private static void drag(MainActivity main, float share, boolean stop) {
        RecyclerView feed = main.findViewById(R.id.music_list);
        int x = feed.getWidth() / 2;
        // An upward drag starts at 80% of the height, a downward one at 20%; e.g. with height
        // 1000, share 0.6 goes from 800 to 200, -0.6 from 200 to 800, and 0.2 from 800 to 600.
        float from = feed.getHeight() * (share > 0 ? 0.8f : 0.2f);
        float to = from - feed.getHeight() * share;
        long t = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves 10 ms apart, evenly spaced from start to end.
            feed.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * k / 10, 0));
        }
        // Without a stop, release comes at 110 ms, a fast fling; with a stop, a last move at the
        // end point at 390 ms and release at 400 ms leave almost no speed.
        long up = stop ? t + 400 : t + 110;
        if (stop) {
            feed.dispatchTouchEvent(MotionEvent.obtain(t, up - 10, MotionEvent.ACTION_MOVE, x, to, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, to, 0));
        // 1.6 seconds in two passes so the snap settles and the new song starts.
        AppHost.pass(1000);
        AppHost.pass(600);
    }


    public static Set<String> urls(List<KuYinMusicBean.MusicBean> songs) {
        // A set, so duplicate urls collapse and order is lost.
        Set<String> urls = new HashSet<>();
        for (KuYinMusicBean.MusicBean song : songs) {
            urls.add(song.getAudiourl());
        }
        return urls;
    }

    /** The audio urls of one page of a music column, as the stand-in server lists them. */
    public static Set<String> serverUrls(String columnId, int page) throws Exception {
        KuYinClassBean.ClassItemBean column = new KuYinClassBean.ClassItemBean();
        column.setId(columnId);
        // Builds the request with the app's own url builder, so it asks the server for exactly
        // what the app asks for.
        Request request = new Request.Builder().url(Constants.musicListUrl(column, page)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Gson parses the reply into KuYinMusicBean; its data list gives the songs.
        return urls(new Gson().fromJson(body, KuYinMusicBean.class).getData());
    }
}
