/*
 * Robolectric tests of MainActivity's second bottom tab, the ringtone page. They cover the hot
 * video feed in a ViewPager2 with ad pages mixed in, downloading a video under permission, VIP and
 * credit rules, the class grid that opens RingtonePlayActivity, playback at the end of the feed,
 * and a failed download. serverVideos queries the same server the app uses, so expected names and
 * counts come from the server's actual reply rather than fixed values. openRingtoneTab and videoAt
 * reach into the feed that every test shares.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.RingtonePlayActivity;
import com.bramenix.cutmusic.activity.SearchActivityTest;
import com.bramenix.cutmusic.activity.VipActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class RingtoneFragmentTest {

    /** The video ringtones (name to id, in order) the stand-in server lists for a class page. */
    public static Map<String, String> serverVideos(String classId, int page) throws Exception {
        // ps fixes the page size at 10; px is the page index and id the class.
        Request request = new Request.Builder().url("https://api.kuyinyun.com/p/q_colres_vr?id=" + classId + "&px=" + page + "&ps=10").build();
        // A blocking call made on the test thread; body().string() reads the whole reply.
        String json = new OkHttpClient().newCall(request).execute().body().string();
        // LinkedHashMap keeps the server's order; if two items share a name, the later id replaces
        // the earlier and the map is shorter than the reply.
        Map<String, String> videos = new LinkedHashMap<>();
        for (JsonElement item : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
            videos.put(item.getAsJsonObject().get("nm").getAsString(), item.getAsJsonObject().get("id").getAsString());
        }
        return videos;
    }

    /** Starts the app, opens the ringtone tab and returns its page once the hot feed has videos. */
    public static View openRingtoneTab(MainActivity main) {
        main.getBottomTabView().getTabAt(1).select();
        // getFragments index 1 is the ringtone fragment, matching tab 1.
        View page = main.getFragments().get(1).getView();
        ViewPager2 feed = page.findViewById(R.id.flow_video);
        // Waits until the feed has at least one item, then 500 ms more so the first video binds
        // and starts.
        AppHost.waitUntil(() -> feed.getAdapter().getItemCount() > 0, 10_000);
        AppHost.pass(500);
        return page;
    }

    public static VideoView videoAt(ViewPager2 feed, int position) {
        // ViewPager2's first child is its RecyclerView; the holder is null if the position is not
        // laid out, which makes this call throw.
        return ((RecyclerView) feed.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_view);
    }

    @Test
    public void hotFeedShowsTheServersVideos() throws Exception {
        View page = openRingtoneTab(AppHost.startApp());
        ViewPager2 feed = page.findViewById(R.id.flow_video);
        Map<String, String> hot = serverVideos("318110", 0);

        // the first class's first page, shuffled, with an ad page after every 2 then 3 videos (ad switch on)
        assertEquals(hot.size() + 3, feed.getAdapter().getItemCount());
        assertTrue(hot.containsKey(UserActs.text(page, R.id.text_video_ringtone_title)));
        // The like count shows as one digit, a dot, one digit and "w".
        assertTrue(UserActs.text(page, R.id.text_like_num).matches("\\d\\.\\dw"));

        // Position 1 is a video, so it plays and its title is one of the server's names.
        feed.setCurrentItem(1, false);
        AppHost.pass(500);
        assertTrue(hot.containsKey(UserActs.text(page, R.id.text_video_ringtone_title)));
        assertEquals(VideoView.STATE_PLAYING, videoAt(feed, 1).getCurrentPlayState());

        feed.setCurrentItem(2, false);
        AppHost.pass(500);
        // Position 2 is an ad page: the bottom bar hides and the video that was showing pauses.
        assertEquals(View.GONE, page.findViewById(R.id.container_bottom_bar).getVisibility());
        assertEquals(VideoView.STATE_PAUSED, videoAt(feed, 1).getCurrentPlayState());

        // swiping on to the last video loads the next page
        for (int i = 3; i < hot.size() + 3; i++) {
            // Stepping through each item up to index hot.size() + 2, the last of the first page,
            // is what triggers the next page.
            feed.setCurrentItem(i, false);
            AppHost.pass(200);
        }
        // The second page brings the same number of items, ads included, e.g. 13 items become 26.
        AppHost.waitUntil(() -> feed.getAdapter().getItemCount() == 2 * (hot.size() + 3), 10_000);
        // The video that was showing keeps playing while the next page is appended.
        assertEquals(VideoView.STATE_PLAYING, videoAt(feed, hot.size() + 2).getCurrentPlayState());
    }

    @Test
    public void hotDownloadNeedsPermissionThenVipOrCredits() {
        MainActivity main = AppHost.startApp();
        View page = openRingtoneTab(main);
        // The file name comes from the title shown in the feed and is saved under the Download
        // folder of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + UserActs.text(page, R.id.text_video_ringtone_title) + ".mp4");
        View download = page.findViewById(R.id.bt_download);
        // One download credit.
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // With the permission denied, the click requests it instead of downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SPUtils.getInstance().put("user_type", "1"); // a paid state, set by the test alone
        download.performClick();
        AppHost.waitUntil(() -> file.length() > 0, 10_000);
        // A paid user downloads without spending, so the credit stays at 1.
        assertEquals(1, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM"));
        AppHost.pass(500);
        // The file is deleted so the next download's wait can see a new file appear.
        assertTrue(file.delete());

        SPUtils.getInstance().remove("user_type");
        download.performClick();
        AppHost.waitUntil(() -> file.length() > 0, 10_000);
        // Without the paid state, the single credit is spent: 1 becomes 0.
        assertEquals(0, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM"));
        AppHost.pass(500);
        assertTrue(file.delete());

        // With no credit left, the click shows the popup instead of downloading.
        download.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.openvip_btn).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.pass(1000);
        // After a second more, still no file: taking the VIP route does not download.
        assertFalse(file.exists());
    }

    @Test
    public void classGridOpensThePlayerWithTheTappedItem() throws Exception {
        MainActivity main = AppHost.startApp();
        View page = openRingtoneTab(main);
        TabLayout tabs = page.findViewById(R.id.tab_ringtone);
        ViewPager pager = page.findViewById(R.id.pager_ringtone);
        tabs.getTabAt(1).select();
        // The two tabs and the pager follow each other in both directions, as the next four lines
        // check.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        TabLayout classes = page.findViewById(R.id.tab_ringtone_class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < classes.getTabCount(); i++) {
            names.add(classes.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("抖音热门", "搞笑趣味", "动漫二次元", "风景治愈", "情侣甜蜜"), names);

        RecyclerView grid = page.findViewById(R.id.list_class_ringtones);
        // The class grid lays out two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> videos = new ArrayList<>(serverVideos("318113", 0).keySet());
        classes.getTabAt(2).select();
        // The grid is filled asynchronously, so the wait ends when its first cell shows the first
        // name the server lists for the class selected here.
        AppHost.waitUntil(() -> grid.getChildCount() > 0 && videos.get(0).equals(UserActs.text(grid.getChildAt(0), R.id.text_ringtone_name)), 10_000);
        // Position 9 is the last item of a 10-item page; scrolling there loads the next page and
        // the count doubles.
        grid.scrollToPosition(9);
        AppHost.waitUntil(() -> grid.getAdapter().getItemCount() == 2 * videos.size(), 10_000);

        RecyclerView.ViewHolder tapped = grid.findViewHolderForAdapterPosition(9);
        assertEquals(videos.get(9), UserActs.text(tapped.itemView, R.id.text_ringtone_name));
        tapped.itemView.performClick();
        RingtonePlayActivity player = (RingtonePlayActivity) AppHost.launchNext(main);
        AppHost.pass(500);
        // The player opens on the tapped item, not on the first of the list.
        assertEquals(videos.get(9), UserActs.text(player.findViewById(android.R.id.content), R.id.text_video_ringtone_title));
    }

    @Test
    public void theFeedsLastVideoPlaysOnOnceNoPageIsLeft() {
        View page = openRingtoneTab(AppHost.startApp());
        ViewPager2 feed = page.findViewById(R.id.flow_video);
        int last = 43; // the hot class's 34 videos in four pages, with 10 ad pages
        for (int i = 1; i <= last; i++) {
            int next = i;
            // Pages arrive asynchronously, so each step waits until the target position exists.
            AppHost.waitUntil(() -> feed.getAdapter().getItemCount() > next, 10_000);
            feed.setCurrentItem(i, false);
            AppHost.pass(100);
        }
        // Twenty 50 ms passes, one second in all, give any further page request time to answer.
        for (int i = 0; i < 20; i++) {
            AppHost.pass(50);
        }
        // The count stays at last + 1 = 44: no page came after the last one.
        assertEquals(last + 1, feed.getAdapter().getItemCount());
        assertTrue(videoAt(feed, last).getCurrentPosition() >= 900); // not started over by a page that brought nothing

        AppHost.pass(30_000); // it ends and stays, as no page follows; a tap plays it again from the beginning
        assertEquals(VideoView.STATE_PLAYBACK_COMPLETED, videoAt(feed, last).getCurrentPlayState());
        videoAt(feed, last).performClick();
        AppHost.pass(500);
        assertEquals(VideoView.STATE_PLAYING, videoAt(feed, last).getCurrentPlayState());
        // Under one second in, so the tap restarted it rather than resuming.
        assertTrue(videoAt(feed, last).getCurrentPosition() < 1000);
    }

    @Test
    public void aVideoThatEndedPlaysAgainWhenSwipedBackTo() {
        View page = openRingtoneTab(AppHost.startApp());
        ViewPager2 feed = page.findViewById(R.id.flow_video);
        feed.setCurrentItem(1, false);
        // 30.5 seconds on position 1, after which the feed has advanced by itself to position 2.
        AppHost.pass(30_500);
        assertEquals(2, feed.getCurrentItem()); // the feed moved on at its end

        feed.setCurrentItem(1, false);
        AppHost.pass(500);
        assertEquals(VideoView.STATE_PLAYING, videoAt(feed, 1).getCurrentPlayState());
        // Swiping back restarts the ended video from near the start.
        assertTrue(videoAt(feed, 1).getCurrentPosition() < 1000);
    }

    @Test
    public void failedHotDownloadIsToldOnceAndNotRetried() throws Exception {
        View page = openRingtoneTab(AppHost.startApp());
        // One credit, so the click starts a download instead of showing the popup.
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);
        // The toast count is taken before the attempt, so failsOnce can count only the toasts it
        // causes.
        int toasts = ShadowToast.shownToastCount();
        try (AutoCloseable ignored = SearchActivityTest.offline()) {
            page.findViewById(R.id.bt_download).performClick();
            SearchActivityTest.failsOnce(toasts);
        }
    }
}
