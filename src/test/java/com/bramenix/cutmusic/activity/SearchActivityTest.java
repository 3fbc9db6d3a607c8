/*
 * Tests the search screen and provides helpers other tests reuse. searchFromHome submits a keyword
 * from the home tab, results waits for a row count and layout, row reads an adapter item, offline
 * blocks network access until closed, and failsOnce checks the toasts of a failed download. The
 * result list puts a banner row after every six matches, so one page of 20 matches gives 23 rows
 * and three pages give 69. The tests cover results and history, paging, preview and ringtone,
 * history order and deletion, a hot word with no match, and a failed search followed by a working
 * one. They also cover a failed download, buffering that does not hold the UI, and a search
 * started during a fling.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinSearchBean;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.entity.SearchRecordBean;
import com.bramenix.cutmusic.util.DBUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Types the keyword into the home tab's search box and presses the IME search key. */
    public static SearchActivity searchFromHome(String keyword) {
        MainActivity main = AppHost.startApp();
        // Fragment 0 is the home tab's page.
        EditText edit = main.getFragments().get(0).getView().findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(3);
        return (SearchActivity) AppHost.launchNext(main);
    }

    public static RecyclerView results(SearchActivity search, int count) {
        RecyclerView list = search.findViewById(R.id.search_rv);
        // Waits for at least count rows, then lets the list lay them out so callers can fetch
        // their view holders.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() >= count, 15_000);
        AppHost.pass(100);
        return list;
    }

    @SuppressWarnings("unchecked")
    public static KuYinSearchBean.SearchResultBean row(RecyclerView list, int position) {
        // The adapter holds a search result for every row, banner rows included; those have a null
        // id.
        return ((BaseQuickAdapter<KuYinSearchBean.SearchResultBean, ?>) list.getAdapter()).getItem(position);
    }

    /** Takes the device offline until closed: no connection goes through, not even an open one. */
    public static AutoCloseable offline() throws ReflectiveOperationException {
        for (String scheme : new String[]{"http", "https"}) {
            // The JVM's default proxy selector reads these properties, so a client using it sends
            // each new connection to port 1.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "1"); // nothing listens there
        }
        Field client = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(OkHttpUtils.getInstance())).connectionPool().evictAll();
        // Closing clears the properties only; connections made afterwards go direct again.
        return () -> {
            for (String scheme : new String[]{"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        };
    }

    /** Waits for a download to fail, then for half a second more: it says so once and tries no more. */
    public static void failsOnce(int toastsBefore) {
        // Two new toasts are expected: one when the download starts and one with the failure.
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() >= toastsBefore + 2, 10_000);
        // Ten 50 ms steps give the half second in which a retry would add a third toast and break
        // the count check.
        for (int i = 0; i < 10; i++) {
            AppHost.pass(50);
        }
        assertEquals("下载失败，请重试。", UserActs.text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        assertEquals(toastsBefore + 2, ShadowToast.shownToastCount()); // 正在下载中, then the failure
    }

    private static List<String> history(SearchActivity search) {
        List<String> titles = new ArrayList<>();
        RecyclerView record = search.findViewById(R.id.record_rv);
        for (int i = 0; i < record.getAdapter().getItemCount(); i++) {
            titles.add(((SearchRecordBean) ((BaseQuickAdapter<?, ?>) record.getAdapter()).getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void keywordListsTheServersMatchesAndIsStoredInHistory() {
        SearchActivity search = searchFromHome("夜");
        RecyclerView list = results(search, 23);

        assertEquals(View.GONE, search.findViewById(R.id.display_page).getVisibility());
        assertEquals(23, list.getAdapter().getItemCount()); // 20 matches and a banner row after every 6
        // The first six rows are all matches; the first banner sits at position 6.
        for (int i = 0; i < 6; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) item.findViewById(R.id.text_title)).getText().toString();
            String singer = ((TextView) item.findViewById(R.id.text_singer)).getText().toString();
            assertTrue(title + " / " + singer, (title + singer).contains("夜"));
            TextView index = item.findViewById(R.id.text_song_index);
            assertEquals(String.valueOf(i + 1), index.getText().toString());
            // The first three ranks use one text color, the rest another.
            assertEquals(i < 3 ? 0xffe5404f : 0xff252526, index.getCurrentTextColor());
        }
        // The keyword is stored at the front of the history.
        assertEquals("夜", DBUtil.getAllSearch(App.getDaoSession()).get(0).getTitle());
    }

    @Test
    public void nearingTheEndLoadsTheNextPagesWithOneBannerRowPerSix() {
        SearchActivity search = searchFromHome("夜"); // the server has 60 matches: three pages
        RecyclerView list = results(search, 23);
        // Each scroll to the last row asks for one more page: 23 rows, then 46, then 69.
        for (int size : new int[]{46, 69}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            results(search, size);
        }
        AppHost.pass(3_000);
        // 62 is 7 × 8 + 6, so the row scrolled to is a banner row.
        list.scrollToPosition(62);
        AppHost.pass(100);

        assertEquals(69, list.getAdapter().getItemCount());
        for (int i = 0; i < 69; i++) {
            // Every seventh row, at positions 6, 13 and so on up to 62, is a banner with no id:
            // nine banners and 60 matches make 69.
            assertEquals("row " + i, i % 7 == 6, row(list, i).getId() == null);
        }
        View banner = list.findViewHolderForAdapterPosition(62).itemView;
        // A banner row hides the result layout, and its banner container holds no view here.
        assertEquals(View.GONE, banner.findViewById(R.id.container_search_result).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) banner.findViewById(R.id.container_banner)).getChildCount());
    }

    @Test
    public void rowPlaysItsPreviewAndSetsItsRingtone() {
        SearchActivity search = searchFromHome("慢");
        RecyclerView list = results(search, 1);
        View item = list.findViewHolderForAdapterPosition(1).itemView;

        item.performClick();
        // A playing row shows the listening indicator in place of its cover.
        assertEquals(View.VISIBLE, item.findViewById(R.id.img_listening).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.card_song_pic).getVisibility());

        item.findViewById(R.id.bt_set_ringtone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RingtonePurchaseDialog && dialog.isShowing());
    }

    @Test
    public void historyKeepsEachSearchOnceNewestFirstAndDeleteAllEmptiesIt() {
        MainActivity main = AppHost.startApp();
        // This test enters search from the player tab's search icon, after its play list has
        // loaded.
        main.getBottomTabView().getTabAt(2).select();
        AppHost.waitUntil(() -> !PlayerBean.getPlayList().isEmpty(), 10_000);
        AppHost.pass(500);
        main.getFragments().get(2).getView().findViewById(R.id.search_icon).performClick();
        SearchActivity search = (SearchActivity) AppHost.launchNext(main);
        assertEquals(View.VISIBLE, search.findViewById(R.id.record_empty).getVisibility());

        EditText edit = search.findViewById(R.id.search_edit);
        // Three searches with one repeat; each waits for the results view before the next word is
        // typed.
        for (String word : new String[]{"夜", "慢", "夜"}) {
            edit.setText(word);
            search.findViewById(R.id.search_btn).performClick();
            AppHost.waitUntil(() -> search.findViewById(R.id.display_page).getVisibility() == View.GONE, 10_000);
        }
        // Cancelling returns to the history view that is read below.
        search.findViewById(R.id.edit_cancel).performClick();
        // The repeated word appears once and stays behind 慢 rather than moving to the front.
        assertEquals(List.of("慢", "夜"), history(search));

        search.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation deletes nothing; both rows remain in the database.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.pass(100);
        assertEquals(2, DBUtil.getAllSearch(App.getDaoSession()).size());

        search.findViewById(R.id.delete).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the list, shows the empty state and hides the list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pass(100);
        assertTrue(history(search).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.record_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.record_rv).getVisibility());
    }

    @Test
    public void hotWordIsSearchedAndNoMatchShowsTheEmptyState() {
        MainActivity main = AppHost.startApp();
        View edit = main.getFragments().get(0).getView().findViewById(R.id.search_edit);
        ((View) edit.getParent()).performClick();
        SearchActivity search = (SearchActivity) AppHost.launchNext(main);
        assertNull(search.getIntent().getStringExtra("keyword"));

        RecyclerView hot = search.findViewById(R.id.hot_rv);
        AppHost.pass(100);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick(); // 林俊杰: no ringtone matches
        AppHost.waitUntil(() -> search.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE, 10_000);

        assertEquals("林俊杰", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_rv).getVisibility());
        assertFalse(search.findViewById(R.id.display_page).isShown());
        // A search with no match is still stored in history.
        assertEquals("林俊杰", DBUtil.getAllSearch(App.getDaoSession()).get(0).getTitle());
    }

    @Test
    public void failedSearchShowsAnErrorAndTheNextOnePagesAgain() throws Exception {
        MainActivity main = AppHost.startApp();
        EditText home = main.getFragments().get(0).getView().findViewById(R.id.search_edit);
        home.setText("夜");
        home.onEditorAction(3);
        SearchActivity search;
        // The search screen is launched while offline, so its first request fails; the block
        // closes before the next search.
        try (AutoCloseable ignored = offline()) {
            search = (SearchActivity) AppHost.launchNext(main);
            AppHost.waitUntil(() -> AppHost.visibleTexts(search.getWindow().getDecorView()).contains("搜索失败"), 10_000);
        }
        // After the failure the loading text is gone.
        assertFalse(AppHost.visibleTexts(search.getWindow().getDecorView()).contains("努力搜索中..."));

        // A second search online must show the first page and still page on to 46 rows.
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = results(search, 23);
        list.scrollToPosition(22);
        results(search, 46);
    }

    @Test
    public void failedDownloadIsToldOnceAndNotRetried() throws Exception {
        SearchActivity search = searchFromHome("慢");
        View item = results(search, 1).findViewHolderForAdapterPosition(1).itemView;
        item.findViewById(R.id.bt_ringtone_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_purchase1).performClick(); // the review unlock
        int toasts = ShadowToast.shownToastCount();
        try (AutoCloseable ignored = offline()) {
            item.findViewById(R.id.bt_ringtone_download).performClick();
            failsOnce(toasts);
        }
    }

    @Test
    public void previewBuffersWithoutHoldingTheScreenAndAFinishedOneStaysFinished() throws Exception {
        SearchActivity search = searchFromHome("慢");
        View item = results(search, 1).findViewHolderForAdapterPosition(1).itemView;
        // The provider applies to every source, so the preview stream is 30 s long whatever its
        // URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 2_000)); // 2 s to buffer
        Field field = SearchActivity.class.getDeclaredField("mOnlineMediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(search);

        long tapped = SystemClock.uptimeMillis();
        item.performClick();
        assertTrue(SystemClock.uptimeMillis() - tapped < 1_000); // the tap does not wait for the stream
        // Past the 2 s preparation the preview plays.
        AppHost.pass(2_100);
        assertTrue(player.isPlaying());

        // Runs past the whole 30 s stream; a pause and resume of the activity must not start the
        // finished preview again.
        AppHost.pass(30_000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
        assertFalse(player.isPlaying());
    }

    @Test
    public void searchingAgainWhileTheListGlidesListsTheNewResults() {
        SearchActivity search = searchFromHome("夜");
        RecyclerView list = results(search, 23);
        list.fling(0, 3_000);
        search.findViewById(R.id.search_btn).performClick(); // before the list has stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // it glides on before the reply
        // The new search's first page must fill the list even though the list was still moving
        // when the reply came.
        results(search, 23);
    }
}
