/*
 * Robolectric tests of MainActivity's fourth bottom tab, the "me" page, as a user sees it. They
 * cover the login display, the liked and downloaded song lists, the help and service entries, and
 * which entries are gated when logged out. startLoggedIn drives the app to a signed-in state, and
 * reenterMeTab makes the tab redraw from stored state. addSongs writes rows into the local
 * database through App.getDaoSession() before the app starts, and layout forces rows of a nested
 * list to bind. State passes between the app and the tests through SPUtils preferences and the DAO
 * session, so each test seeds those first and then reads the screen.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.util.DBUtil;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMyFragmentTest {

    /**
     * Starts the app, signs in from the me tab with a new account and returns with the me tab shown.
     * MainActivity receives result 2457; the user info arrives later, so the tab shows it once the
     * user comes back to it.
     */
    public static MainActivity startLoggedIn(String account) {
        MainActivity main = AppHost.startApp();
        // Index 3 is the me tab; the avatar click below starts the login activity, which
        // Robolectric records instead of launching.
        main.getBottomTabView().getTabAt(3).select();
        meView(main).findViewById(R.id.my_user_head).performClick();
        // The recorded intent from the avatar click is handed to signIn, which completes the login
        // with the given account name.
        UserActs.signIn(main, shadowOf(main).getNextStartedActivity(), account);
        // The login reply is asynchronous, so this polls until the stored user name is no longer
        // empty, for at most 10 seconds, instead of sleeping a fixed time.
        AppHost.waitUntil(() -> !SPUtils.getInstance().getString("user_name").isEmpty(), 10_000);
        reenterMeTab(main);
        return main;
    }

    /** The user leaves the me tab and comes back, so it shows the current state. */
    public static void reenterMeTab(MainActivity main) {
        // Moving to tab 0 and back to 3 makes the me fragment show again and re-read preferences;
        // the 100 ms pass lets its posted UI work run.
        main.getBottomTabView().getTabAt(0).select();
        main.getBottomTabView().getTabAt(3).select();
        AppHost.pass(100);
    }

    static View meView(MainActivity main) {
        // requireView throws if the fragment's view is not created yet, so callers first select
        // tab 3 or start through startLoggedIn.
        return main.getFragments().get(3).requireView();
    }

    /**
     * liked true writes to the collect table, false to the download table; both urls are built
     * from the title, so a test can rebuild a song's audio url later, e.g. "晴天" gets an audio url
     * ending in "晴天.mp3".
     */
    static void addSongs(boolean liked, String... titles) {
        for (String title : titles) {
            // MusicBean is an inner class, so each instance needs an enclosing KuYinMusicBean.
            KuYinMusicBean.MusicBean song = new KuYinMusicBean().new MusicBean();
            song.setTitle(title);
            song.setSinger("歌手");
            song.setImgurl("https://app.example/media/" + title + ".png");
            song.setAudiourl("https://app.example/media/" + title + ".mp3");
            if (liked) {
                DBUtil.addCollectMusic(App.getDaoSession(), song);
            } else {
                DBUtil.addDownLoadMusic(App.getDaoSession(), song);
            }
        }
    }

    static void layout(View root) {
        // Width is exactly 320 px and height unspecified, so the view measures to its full content
        // height; laying it out at that height gives every row of a nested RecyclerView a view
        // holder, which findViewHolderForAdapterPosition needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 320, root.getMeasuredHeight());
    }

    @Test
    public void loginShowsTheServersUserNameAndExpiryLine() {
        // The nanoTime suffix gives each run a distinct account name.
        String account = "me" + System.nanoTime();
        MainActivity main = startLoggedIn(account);
        View me = meView(main);
        assertEquals(account, UserActs.text(me, R.id.show_nick_name));
        // A signed-in account with no paid state shows the join prompt on the VIP line.
        assertEquals("即刻成为歌词适配会员", UserActs.text(me, R.id.vip_txt));

        // A paid state, set by the test alone: the line shows the expiry date, not a day count.
        SPUtils.getInstance().put("user_type", "1");
        // The stored value includes a time, but the line shows only the date part, as the next
        // assertion checks.
        SPUtils.getInstance().put("expires_date", "2030-01-31 10:00:00");
        reenterMeTab(main);
        assertEquals("会员于2030-01-31到期", UserActs.text(me, R.id.vip_txt));
    }

    @Test
    public void likedListRemovesARowAndTheCountFollows() {
        // Songs are seeded before startup so the count is read when the tab first shows.
        addSongs(true, "晴天", "稻香");
        MainActivity main = startLoggedIn("like" + System.nanoTime());
        View me = meView(main);
        assertEquals("2首", UserActs.text(me, R.id.like_num_txt));

        me.findViewById(R.id.link_num).performClick();
        // launchNext builds the liked-list activity from the intent the click recorded.
        Activity likes = AppHost.launchNext(main);
        RecyclerView list = likes.findViewById(R.id.list_music);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row's title is kept so later checks can prove that this row, not another, was
        // removed.
        String removed = UserActs.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_title);

        // bt_detail opens the row's sheet dialog; its bt_unlike removes the song, and the 500 ms
        // pass lets the adapter update.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_unlike).performClick();
        AppHost.pass(500);
        assertEquals(1, list.getAdapter().getItemCount());
        // The lookup is by audio url, rebuilt the same way addSongs built it.
        assertFalse(DBUtil.isCollect(App.getDaoSession(), "https://app.example/media/" + removed + ".mp3"));
        assertNotEquals(removed, UserActs.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_title));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_detail).performClick();
        // For an account with no paid state, setting a ring from the sheet opens the purchase
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_set_ring).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RingtonePurchaseDialog);

        likes.findViewById(R.id.bt_back).performClick();
        assertTrue(likes.isFinishing());
        // The count on the me tab updates only after the tab is shown again.
        reenterMeTab(main);
        assertEquals("1首", UserActs.text(me, R.id.like_num_txt));
    }

    @Test
    public void downloadRowPlaysInThePlayerTabAndItsSheetDeletesOrSetsTheRing() {
        addSongs(false, "晴天", "稻香");
        MainActivity main = startLoggedIn("down" + System.nanoTime());
        View me = meView(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.down_lis_detail).getVisibility());
        RecyclerView list = me.findViewById(R.id.music_down_list);
        // Without this layout the nested download list has no bound rows.
        layout(me);
        assertEquals(2, list.getAdapter().getItemCount());
        String removed = UserActs.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_title);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_detail).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The download list's sheet labels the same bt_unlike control "删除" (delete).
        assertEquals("删除", UserActs.text(sheet.getWindow().getDecorView(), R.id.bt_unlike_txt));
        sheet.findViewById(R.id.bt_unlike).performClick();
        // The database row is gone as soon as the click returns; the list itself only updates
        // after the pass below.
        assertEquals(1L, (long) DBUtil.countDownLoad(App.getDaoSession()));
        AppHost.pass(500);
        // Layout again because the list lost a row.
        layout(me);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String kept = UserActs.text(row, R.id.text_title);
        assertNotEquals(removed, kept);

        row.findViewById(R.id.bt_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_set_ring).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RingtonePurchaseDialog);

        // Tapping the row body, rather than bt_detail, switches to the player tab (index 2) and
        // makes the kept song the current one.
        row.performClick();
        AppHost.pass(600);
        assertEquals(2, main.getBottomTabView().getSelectedTabPosition());
        assertEquals(kept, PlayerBean.getCurPlay().getTitle());
    }

    @Test
    public void questionsOpenTheConfiguredPageAndServiceLeadsNonVipToVip() {
        MainActivity main = startLoggedIn("faq" + System.nanoTime());
        View me = meView(main);
        me.findViewById(R.id.questions).performClick();
        // waitStarted waits for the question click to record its intent, and launchNext then
        // builds the web page activity from it.
        AppHost.waitStarted(main);
        Activity page = AppHost.launchNext(main);
        // The title and the loaded url come from the app's configuration for the FAQ page.
        assertEquals("常见问题", UserActs.text(page.getWindow().getDecorView(), R.id.web_view_title));
        assertEquals("https://app.example/page/faq.html",
                shadowOf((WebView) page.findViewById(R.id.web_common_view)).getLastLoadedUrl());

        me.findViewById(R.id.customer_ser).performClick();
        // A non-VIP account tapping customer service is sent to VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutEntriesAskForLoginButVipOpens() {
        // No sign-in here: the app starts logged out.
        MainActivity main = AppHost.startApp();
        main.getBottomTabView().getTabAt(3).select();
        View me = meView(main);
        assertEquals("点击头像登录", UserActs.text(me, R.id.show_nick_name));
        // getNextStartedActivity consumes one intent per call, so each click in the loop is
        // checked against its own started activity.
        for (int id : new int[]{R.id.btn_setting, R.id.feedbak, R.id.txt_exchange, R.id.to_sign}) {
            me.findViewById(id).performClick();
            assertEquals(LoginBaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The VIP entry opens without asking for a login.
        me.findViewById(R.id.to_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
