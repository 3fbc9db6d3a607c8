/*
 * Robolectric tests that drive the chart and playlist screens through real fragments and
 * activities, then check what their lists hold and which intents their taps start. Each test first
 * calls AppHost.prepare() and then hosts a fragment or starts an activity. It polls with
 * AppHost.waitUntil until a list fills, taps rows through UserActs, and reads the queued intents
 * from the activity's shadow. The helpers rows and rowTitled read a list's BaseQuickAdapter data,
 * so assertions compare model rows rather than views. hostWithViewMadeAgain rebuilds a fragment's
 * view while keeping the same fragment instance.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.LyricActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.SongSheetActivity;
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zsxf.framework.bean.VideoInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * The unchecked cast takes every list passed in to use a BaseQuickAdapter of VideoInfoBean.
     * Any other adapter throws ClassCastException, and a list with no adapter yet fails with
     * NullPointerException on getData.
     */
    @SuppressWarnings("unchecked")
    private static List<VideoInfoBean> rows(RecyclerView list) {
        return ((BaseQuickAdapter<VideoInfoBean, ?>) list.getAdapter()).getData();
    }

    /**
     * Scans rows in order and returns the index of the first one whose title equals the given text
     * exactly, or -1 if none does. Callers poll for a result of at least 0 before tapping, because
     * the list loads asynchronously.
     */
    private static int rowTitled(RecyclerView list, String title) {
        List<VideoInfoBean> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Hosts {@code fragment}, then makes its view again as coming back from the back stack does. */
    private static ActivityController<AppCompatActivity> hostWithViewMadeAgain(Fragment fragment) {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // Each commitNow runs at once, in order. Detach destroys the fragment's view but keeps the
        // instance, and attach makes a new view on that same instance, so whatever the fragment
        // built in its first view must be built again.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        AppHost.pass(1000); // laid out: the pager holds its first pages
        return screen;
    }

    @Test
    public void chartsAndPlaylistsKeepTheirPagesWhenMadeAgain() {
        AppHost.prepare();
        ActivityController<AppCompatActivity> screen = hostWithViewMadeAgain(new MusicFragment());
        // The charts fragment must show exactly three tabs after its view has been made a second
        // time.
        assertEquals(3, ((SlidingTabLayout) screen.get().findViewById(R.id.music_tab)).getTabCount());
        screen.recreate(); // as the system does on a configuration change
        AppHost.pass(1000);
        // After recreate, screen.get() returns the new activity, so every view is looked up again.
        // The fragment comes back through the fragment manager's saved state rather than from the
        // helper.
        RecyclerView chart = screen.get().findViewById(R.id.find_list_view);
        // The restored chart must reach 50 rows within 10 000 ms of polling. An adapter that is
        // still null is treated as not loaded yet.
        AppHost.waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getItemCount() == 50, 10_000);

        // The same rebuild check, repeated for the playlists fragment in a fresh host.
        screen = hostWithViewMadeAgain(new MusicListFragment());
        SlidingTabLayout tabs = screen.get().findViewById(R.id.tl_7);
        assertEquals(6, tabs.getTabCount());
        // Tab 3 is picked before recreating, so the restored pager must come back holding that
        // page.
        tabs.setCurrentTab(3);
        AppHost.pass(1000);
        screen.recreate();
        AppHost.pass(1000);
        // After recreation the playlists fragment is found by its container id, because the
        // earlier reference belongs to the old activity.
        Fragment lists = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // the page of 日语, under the tag its pager adapter gives it
        RecyclerView japanese = lists.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":3")
                .requireView().findViewById(R.id.find_list_view);
        // Every playlist on the restored tab-3 page must carry the keyword 日语, which shows that
        // the page still filters by its own tab after being rebuilt.
        AppHost.waitUntil(() -> japanese.getAdapter().getItemCount() > 0, 10_000);
        for (VideoInfoBean playlist : rows(japanese)) {
            assertEquals("日语", playlist.getKeywords());
        }
    }

    @Test
    public void aChartOpensItsSongSheetAndASongItsLyric() {
        AppHost.prepare();
        AppCompatActivity host = UserActs.host(new MusicFragment());
        RecyclerView hot = host.findViewById(R.id.hot_rv);
        // The chart list loads asynchronously, so the test waits until a row titled 热歌榜 exists
        // before tapping it.
        AppHost.waitUntil(() -> hot.getAdapter() != null && rowTitled(hot, "热歌榜") >= 0, 10_000);

        UserActs.tapRow(hot, rowTitled(hot, "热歌榜"));
        // peekNextStartedActivity reads the queued intent without removing it, so the next line
        // can still launch from it.
        assertEquals("3778678", shadowOf(host).peekNextStartedActivity().getStringExtra("topId"));
        SongSheetActivity sheet = (SongSheetActivity) AppHost.launchNext(host);
        // The sheet opened from the chart shows the chart's title and must load 50 songs.
        assertEquals("热歌榜", ((TextView) sheet.findViewById(R.id.song_sheet_title)).getText().toString());
        RecyclerView songs = sheet.findViewById(R.id.song_sheet_rv);
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 50, 10_000);

        // Tapping song 3 starts an intent whose title extra matches the row. Its lrc extra must
        // contain that title and no "[0" sequence, so lyric lines reach the next page without
        // timing tags that start with [0.
        UserActs.tapRow(songs, 3);
        Intent lyric = AppHost.waitStarted(sheet);
        assertEquals(rows(songs).get(3).getTitle(), lyric.getStringExtra("title"));
        assertTrue(lyric.getStringExtra("lrc").contains(rows(songs).get(3).getTitle()));
        assertFalse(lyric.getStringExtra("lrc").contains("[0"));
    }

    @Test
    public void chartTabsListTheirSongsAndOpenTheLyricPage() {
        AppHost.prepare();
        AppCompatActivity host = UserActs.host(new MusicFragment());
        SlidingTabLayout tabs = host.findViewById(R.id.music_tab);
        assertEquals(3, tabs.getTabCount());
        // Tab index 2 must be titled 飙升榜.
        assertEquals("飙升榜", tabs.getTitleView(2).getText().toString());
        // getItem is read as the page the pager already shows, which holds only if the adapter
        // returns the same fragment on every call.
        FragmentPagerAdapter charts = (FragmentPagerAdapter) ((ViewPager) host.findViewById(R.id.music_vp)).getAdapter();

        // 新歌榜 tapped as soon as the page shows (before its pager's first layout), then 热歌榜.
        for (int tab : new int[]{1, 0}) {
            tabs.setCurrentTab(tab);
            // Right after a tab switch the page's view, its list or its adapter may still be null.
            // Each step is guarded, and the list counts as loaded only at exactly 50 rows.
            AppHost.waitUntil(() -> {
                View page = charts.getItem(tab).getView();
                RecyclerView list = page == null ? null : page.findViewById(R.id.find_list_view);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 50;
            }, 10_000);
            RecyclerView chart = charts.getItem(tab).requireView().findViewById(R.id.find_list_view);
            UserActs.tapRow(chart, 4);
            // waitStarted waits for an intent, and getNextStartedActivity then removes it from the
            // queue. This leaves the queue empty for the assertNull at the end of the test.
            AppHost.waitStarted(host);
            Intent lyric = shadowOf(host).getNextStartedActivity();
            assertEquals(LyricActivity.class.getName(), lyric.getComponent().getClassName());
            // The lyric intent's id extra equals the tapped row's videoId.
            assertEquals(rows(chart).get(4).getVideoId(), lyric.getStringExtra("id"));
            assertTrue(lyric.getStringExtra("lrc").length() > 20);
        }

        // A song tapped just before leaving: its lyric page does not open once the charts are gone.
        charts.getItem(0).requireView().<RecyclerView>findViewById(R.id.find_list_view)
                .findViewHolderForAdapterPosition(4).itemView.performClick();
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commitNow();
        // Polls until one full second of wall time has passed, giving a late answer time to come
        // back and try to start the lyric page.
        long answered = System.currentTimeMillis() + 1000;
        AppHost.waitUntil(() -> System.currentTimeMillis() > answered, 5_000);
        // Nothing may have been started after the fragment was gone, because the earlier intents
        // were already taken off the queue.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void playlistsByLanguageLoadEighteenAPage() {
        AppHost.prepare();
        AppCompatActivity host = UserActs.host(new MusicFragment());
        // The find button opens a separate activity that lists playlists by language.
        host.findViewById(R.id.find_button).performClick();
        Activity music = AppHost.launchNext(host);
        RecyclerView all = music.findViewById(R.id.find_list_view);
        // The first load gives 18 rows. Scrolling to the last row, position 17, is what asks for
        // the next page.
        AppHost.waitUntil(() -> all.getAdapter().getItemCount() == 18, 10_000);
        all.scrollToPosition(17);
        AppHost.pass(100);
        AppHost.waitUntil(() -> all.getAdapter().getItemCount() > 18, 10_000);
        assertEquals(36, all.getAdapter().getItemCount()); // "全部": all 38 lists, two pages so far

        // Tabs tapped off and back: the page of "全部", made again, starts over at page 1 (none listed twice).
        SlidingTabLayout tabs = music.findViewById(R.id.tl_7);
        // Without animation, moving to tab 2 puts page 0 two positions away, beyond the pager's
        // default offscreen limit of one. Its fragment's view is destroyed, and switching back to
        // tab 0 builds it again.
        tabs.setCurrentTab(2, false);
        tabs.setCurrentTab(0, false);
        AppHost.pass(100);
        ViewPager pages = music.findViewById(R.id.vp);
        RecyclerView again = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).requireView().findViewById(R.id.find_list_view);
        // The test waits until the count is no longer the old 36, and then requires exactly 18.
        // The rebuilt page loads page 1 afresh instead of appending it to the 36 rows it held
        // before.
        AppHost.waitUntil(() -> again.getAdapter().getItemCount() != 36, 10_000);
        assertEquals(18, again.getAdapter().getItemCount());

        tabs.setCurrentTab(3);
        AppHost.pass(1000);
        RecyclerView japanese = ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).requireView().findViewById(R.id.find_list_view);
        AppHost.waitUntil(() -> japanese.getAdapter().getItemCount() > 0, 10_000);
        // Every playlist on tab 3 carries the keyword 日语.
        for (VideoInfoBean playlist : rows(japanese)) {
            assertEquals("日语", playlist.getKeywords());
        }
        UserActs.tapRow(japanese, 0);
        // Tapping a playlist starts an intent whose topId is that playlist's videoId.
        assertEquals(rows(japanese).get(0).getVideoId(), shadowOf(music).getNextStartedActivity().getStringExtra("topId"));
    }

    @Test
    public void songSheetHandlesASongWithoutLyricAndOpensDetailAndSearch() {
        AppHost.prepare();
        // The sheet is started directly, with the topId and title extras that a chart tap would
        // put on the intent.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SongSheetActivity.class)
                .putExtra("topId", "19723756").putExtra("title", "飙升榜");
        SongSheetActivity sheet = org.robolectric.Robolectric.buildActivity(SongSheetActivity.class, intent).setup().get();
        RecyclerView songs = sheet.findViewById(R.id.song_sheet_rv);
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 50, 10_000);
        // A pure-music song as a chart may hold one (the stand-in's charts hold none).
        VideoInfoBean noLyric = new Gson().fromJson("{\"videoId\":\"1860016\",\"title\":\"森林晨光(纯音乐)\",\"author\":\"乔木木\"}", VideoInfoBean.class);
        ((BaseQuickAdapter<VideoInfoBean, ?>) songs.getAdapter()).addData(List.of(noLyric));

        UserActs.tapRow(songs, 50);
        AppHost.waitStarted(sheet);
        LyricActivity lyric = (LyricActivity) AppHost.launchNext(sheet);
        // For that row, the lyric page must show 暂无歌词 in place of lyric text.
        assertEquals("暂无歌词", ((TextView) lyric.findViewById(R.id.lyric_text)).getText().toString());

        // Position 50 must already have a view holder, or findViewHolderForAdapterPosition returns
        // null. Its detail button opens a MusicInfoBottomSheet, and the sheet's search button
        // starts SearchActivity.
        songs.findViewHolderForAdapterPosition(50).itemView.findViewById(R.id.bt_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicInfoBottomSheet);
        sheet.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }
}
