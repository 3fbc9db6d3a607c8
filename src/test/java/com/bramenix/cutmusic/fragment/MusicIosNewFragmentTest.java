/*
 * Robolectric tests of the home tab inside the app's MainActivity, started through
 * AppHost.startApp. They cover column paging, entry points, daily sign-in, the song detail sheet
 * and the mini player. Shared state is read directly: SPUtils under MUSIC_DOWN_NUM holds download
 * credits, SignInSharedPreferencesUtil holds the sign-in task list and last sign date, and
 * PlayerBean holds the static player and its current song. home() waits for the first page before
 * a test uses rows, and openSheet needs the row already laid out. signableDay and daysAgo turn the
 * sign-in row and the stored dates into values the assertions can compare.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.ExchangeActivity;
import com.bramenix.cutmusic.activity.HotRecommendActivity;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.SearchActivityTest;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.SignInSharedPreferencesUtil;
import com.like.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

/** The home tab: its music column, entries, daily sign-in, detail sheet and mini player. */
@RunWith(RobolectricTestRunner.class)
public class MusicIosNewFragmentTest {

    @Test
    public void listShowsTheColumnPageByPageAndARowTapPlaysInThePlayerTab() throws Exception {
        MainActivity main = AppHost.startApp();
        MusicIosNewFragment home = home(main);
        // q_col_sub 324821 minus its first column: 324823, 26 songs.
        assertEquals(YuJianFragmentTest.serverUrls("324823", 0), YuJianFragmentTest.urls(home.getMusicList()));
        RecyclerView list = main.findViewById(R.id.list_music);
        try (AutoCloseable ignored = SearchActivityTest.offline()) { // the next page fails and adds nothing
            // Row 19 is the last of the first 20 rows, and scrolling to it asks for the next page.
            // While offline, that request fails, and ten passes of 50 ms let it finish.
            list.scrollToPosition(19);
            for (int i = 0; i < 10; i++) {
                AppHost.pass(50);
            }
        }
        // The failed page adds nothing, so the list still holds its 20 rows.
        assertEquals(20, home.getMusicList().size());
        list.scrollToPosition(0);
        AppHost.pass(100);
        // Scrolling away and back to row 19 asks for the page again. This time it arrives,
        // bringing the total to 26, which is the union of pages 0 and 1.
        list.scrollToPosition(19);
        AppHost.waitUntil(() -> home.getMusicList().size() == 26, 10_000);
        Set<String> all = YuJianFragmentTest.serverUrls("324823", 0);
        all.addAll(YuJianFragmentTest.serverUrls("324823", 1));
        assertEquals(all, YuJianFragmentTest.urls(home.getMusicList()));

        list.scrollToPosition(0);
        AppHost.pass(100);
        // Tapping row 0 plays that very song instance and switches the bottom bar to tab position
        // 2.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.waitUntil(() -> PlayerBean.getMediaPlayer().isPlaying(), 10_000);
        assertEquals(2, main.getBottomTabView().getSelectedTabPosition());
        assertSame(home.getMusicList().get(0), PlayerBean.getCurPlay());
    }

    @Test
    public void entriesOpenSearchHotListAndExchange() {
        MainActivity main = AppHost.startApp();
        EditText search = main.findViewById(R.id.search_edit);
        search.setText("晴天");
        // The search action on the keyboard starts SearchActivity with the typed text as its
        // keyword.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("晴天", intent.getStringExtra("keyword"));

        ((ViewGroup) main.findViewById(R.id.hot_title)).getChildAt(0).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HotRecommendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("class_index", -1));

        main.findViewById(R.id.to_exchange).performClick();
        assertEquals(ExchangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todayIsSignedOnceForOneCreditShownInTheMeTab() {
        MainActivity main = AppHost.startApp();
        View today = main.findViewById(R.id.sign_day_1);
        // The second tap on the same day adds nothing, so the credits are 1, not 2.
        today.performClick();
        today.performClick();
        assertEquals(1, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));

        // Tab 3 shows the stored credit count as 可下载次数1次.
        main.getBottomTabView().getTabAt(3).select();
        TextView credits = main.getFragments().get(3).requireView().findViewById(R.id.txt_down_num);
        assertEquals("可下载次数1次", credits.getText().toString());
    }

    @Test
    public void aStreakGoesOnFromYesterdayAndAGapStartsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // Three tasks are stored. A last sign-in two days ago is a gap, so only the first day of
        // the row accepts a click.
        String tasks = "[{\"name\":\"1\"},{\"name\":\"2\"},{\"name\":\"3\"}]";
        SignInSharedPreferencesUtil.writeString(context, SignInSharedPreferencesUtil.SIGN_TASK_LIST, tasks);
        SignInSharedPreferencesUtil.writeString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, daysAgo(2));
        MainActivity main = AppHost.startApp();
        assertEquals(R.id.sign_day_1, signableDay(main));

        // The last date is moved to yesterday, and a round trip through tab 3 redraws the row. The
        // fourth day is then the only clickable one, and signing it gives one credit and stores
        // today's date.
        SignInSharedPreferencesUtil.writeString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, daysAgo(1));
        main.getBottomTabView().getTabAt(3).select();
        main.getBottomTabView().getTabAt(0).select();
        assertEquals(R.id.sign_day_4, signableDay(main));
        main.findViewById(R.id.sign_day_4).performClick();
        assertEquals(1, SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0));
        assertEquals(daysAgo(0), SignInSharedPreferencesUtil.readString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, ""));
    }

    @Test
    public void aSheetDownloadSpendsACreditElseOffersVipOrExchange() {
        MainActivity main = AppHost.startApp();
        KuYinMusicBean.MusicBean song = home(main).getMusicList().get(0);
        // An address with a query: the file still ends ".mp3".
        song.setAudiourl(song.getAudiourl() + "?v=1.2");
        // The download is expected under the external storage's Download folder, named after the
        // song's title with ".mp3".
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + song.getTitle() + ".mp3");
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", 1);
        openSheet(main, 0).findViewById(R.id.bt_download).performClick();
        // With one credit stored, the download spends it and writes a non-empty file.
        AppHost.waitUntil(() -> SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0) == 0, 10_000);
        assertTrue(file.length() > 0);

        assertTrue(file.delete());
        // With no credits left, the download shows a popup instead. Its exchange button starts
        // ExchangeActivity, and no file is written.
        openSheet(main, 0).findViewById(R.id.bt_download).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.exchange_btn).performClick();
        assertEquals(ExchangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.pass(1000);
        assertFalse(file.exists());
    }

    @Test
    public void theSheetLikesSetsARingtoneAndSearches() {
        MainActivity main = AppHost.startApp();
        KuYinMusicBean.MusicBean song = home(main).getMusicList().get(1);
        Dialog first = openSheet(main, 1);
        first.findViewById(R.id.like).performClick();
        // A like is stored in the database under the song's audio URL.
        assertTrue(DBUtil.isCollect(App.getDaoSession(), song.getAudiourl()));
        // Each open creates a new dialog, which must read the stored like state back.
        Dialog again = openSheet(main, 1);
        assertNotSame(first, again);
        assertTrue(((LikeButton) again.findViewById(R.id.like)).isLiked());

        // The ringtone button shows a RingtonePurchaseDialog and leaves the player stopped.
        openSheet(main, 1).findViewById(R.id.bt_set_ringtone).performClick();
        Dialog ringtone = ShadowDialog.getLatestDialog();
        assertTrue(ringtone instanceof RingtonePurchaseDialog && ringtone.isShowing());
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        ringtone.dismiss();

        // This button starts SearchActivity with the song's title as its keyword.
        openSheet(main, 1).findViewById(R.id.bt_set_ring).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(song.getTitle(), intent.getStringExtra("keyword"));
    }

    @Test
    public void theSheetPlaysInTheMiniPlayerWhichFollowsThePage() {
        MainActivity main = AppHost.startApp();
        KuYinMusicBean.MusicBean song = home(main).getMusicList().get(2);
        // Dismissing the sheet leaves its song playing, shown in the mini player with its title
        // and a bitmap background.
        openSheet(main, 2).dismiss();
        AppHost.pass(200);
        View bar = main.findViewById(R.id.player_bar);
        assertTrue(bar.isShown());
        assertEquals(song.getTitle(), ((TextView) main.findViewById(R.id.player_title)).getText().toString());
        assertTrue(bar.getBackground() instanceof BitmapDrawable);
        assertSame(song, PlayerBean.getCurPlay());
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());

        // Each tap of the toggle flips between paused and playing.
        main.findViewById(R.id.player_toggle).performClick();
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        main.findViewById(R.id.player_toggle).performClick();
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());

        // Leaving the home tab pauses playback, and coming back to it resumes playback.
        main.getBottomTabView().getTabAt(3).select();
        assertFalse(PlayerBean.getMediaPlayer().isPlaying());
        main.getBottomTabView().getTabAt(0).select();
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());
    }

    private static MusicIosNewFragment home(MainActivity main) {
        MusicIosNewFragment home = (MusicIosNewFragment) main.getFragments().get(0);
        // Waits for the first page of songs, then passes 100 ms so the rows are laid out before
        // tests reach their view holders.
        AppHost.waitUntil(() -> !home.getMusicList().isEmpty(), 10_000);
        AppHost.pass(100);
        return home;
    }

    private static Dialog openSheet(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.list_music);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // the chained call then throws.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bt_detail).performClick();
        AppHost.pass(100);
        // The most recently created dialog is taken to be the sheet just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static int signableDay(MainActivity main) {
        ViewGroup row = main.findViewById(R.id.signlist);
        int signable = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            // A day counts as signable when it has a click listener. The assertion fails if a
            // second such day appears, so the result is the one signable day's id, or 0 when there
            // is none.
            if (row.getChildAt(i).hasOnClickListeners()) {
                assertEquals(0, signable);
                signable = row.getChildAt(i).getId();
            }
        }
        return signable;
    }

    private static String daysAgo(int days) {
        // For example, daysAgo(1) gives yesterday's date and daysAgo(0) gives today's, formatted
        // as yyyy-MM-dd so they can be compared with the stored date strings.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

}
