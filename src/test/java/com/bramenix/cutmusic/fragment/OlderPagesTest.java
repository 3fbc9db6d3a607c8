/*
 * Robolectric tests of older screens: MyFragment, IndexFragment, MusicIosFragment and
 * MusicNewFragment. Each screen is hosted alone in an activity by UserActs.host after
 * AppHost.prepare. The tests check text that comes from configuration, which activity each entry
 * starts, the login gate on recharge, the help page reached from the index banner, the song list
 * and search, and that a lost connection or a screen torn down before its replies arrive does not
 * throw. Replies come asynchronously, so the tests poll with AppHost.waitUntil or let real time
 * pass with awhile.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.AboutUsActivity;
import com.bramenix.cutmusic.activity.FeedBackDetailActivity;
import com.bramenix.cutmusic.activity.HotRecommendActivity;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.SearchActivityTest;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.youth.banner.Banner;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderPagesTest {

    /**
     * Consumes the next recorded intent and returns its class name; if nothing was started the
     * chained call throws a NullPointerException.
     */
    private static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets two seconds of real time pass, for replies to come. */
    private static void awhile() {
        // The condition turns true once two seconds of wall-clock time have passed, well within
        // waitUntil's five-second cap.
        long until = System.currentTimeMillis() + 2000;
        AppHost.waitUntil(() -> System.currentTimeMillis() > until, 5_000);
    }

    @Test
    public void myPageShowsContactsFromConfigAndOpensItsPages() {
        AppHost.prepare();
        AppCompatActivity host = UserActs.host(new MyFragment());
        TextView email = host.findViewById(R.id.about_contact_email);
        // The contact lines are filled from a configuration reply, so the test polls on the email
        // first and reads the QQ line only after the email shows.
        AppHost.waitUntil(() -> email.getText().toString().equals("kefu@app.example"), 10_000);
        assertEquals("QQ群 615000000", ((TextView) host.findViewById(R.id.about_contact_qq)).getText().toString());
        assertEquals("请登录账号", ((TextView) host.findViewById(R.id.my_user_name)).getText().toString());

        host.findViewById(R.id.my_line_policy).performClick();
        // The privacy entry passes a configuration key in "configKey", not a page url.
        assertEquals("app.privacy.url", shadowOf(host).getNextStartedActivity().getStringExtra("configKey"));
        host.findViewById(R.id.my_line_aboutus).performClick();
        // launchNext builds the about page from the recorded intent so its texts can be read.
        Activity about = AppHost.launchNext(host);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(AppHost.visibleTexts(about.getWindow().getDecorView()).contains("版本 1.2.2"));

        host.findViewById(R.id.my_line_vipcenter).performClick(); // recharge wants a login first
        // peek leaves the login intent queued, so it is still there when UserActs.signIn(host)
        // runs.
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(host).peekNextStartedActivity().getComponent().getClassName());
        UserActs.signIn(host);
        TextView name = host.findViewById(R.id.my_user_name);
        // The name field switches to a "user-" prefixed name once the profile reply arrives after
        // sign-in.
        AppHost.waitUntil(() -> name.getText().toString().startsWith("user-"), 10_000);
        host.findViewById(R.id.my_line_vipcenter).performClick();
        // After login the same entry starts RechargeActivity instead of the login page.
        assertEquals(RechargeActivity.class.getName(), nextStarted(host));
    }

    @Test
    public void helpPageFromTheIndexBannerShowsTheQrFromConfigAndAsksForAReview() {
        AppHost.prepare();
        SPUtils.getInstance().put("app.pay.switch", "0"); // the help slide shows with pay on
        AppCompatActivity host = UserActs.host(new IndexFragment());
        ViewPager2 slides = ((Banner<?, ?>) host.findViewById(R.id.banner1)).getViewPager2();
        slides.setCurrentItem(2, false); // the second slide (the banner loops: one extra first)
        AppHost.pass(100);
        ((RecyclerView) slides.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performClick();
        FeedBackDetailActivity help = (FeedBackDetailActivity) AppHost.launchNext(host);

        ImageView qr = help.findViewById(R.id.qrcode);
        // The QR image starts as the bundled mipmap; the wait ends when a drawable from another
        // source replaces it.
        AppHost.waitUntil(() -> shadowOf(qr.getDrawable()).getCreatedFromResId() != R.mipmap.qrcode, 10_000);
        help.findViewById(R.id.qrcode).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the picture, full screen
        help.findViewById(R.id.tofeedback).performClick();
        // The feedback button shows an alert titled "给个好评" (give a good review).
        assertEquals("给个好评", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void olderMusicPagesLoadAColumnAndSearch() {
        AppHost.prepare();
        MusicIosFragment page = new MusicIosFragment();
        AppCompatActivity host = UserActs.host(page);
        // The first page of this screen fills 20 songs.
        AppHost.waitUntil(() -> page.getMusicList().size() == 20, 10_000);
        RecyclerView list = host.findViewById(R.id.list_music);
        UserActs.tapRow(list, 0);
        // Tapping a row shows the child player fragment held in frag_player.
        MusicPlayerFragment player = (MusicPlayerFragment) page.getChildFragmentManager().findFragmentById(R.id.frag_player);
        assertTrue(player.isPlayerVisible());

        EditText search = host.findViewById(R.id.search_edit);
        search.setText("江南");
        // The search action starts SearchActivity with the typed text as "keyword".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searching = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searching.getComponent().getClassName());
        assertEquals("江南", searching.getStringExtra("keyword"));
        UserActs.findText(host.getWindow().getDecorView(), "抖音热歌").performClick();
        Intent hot = shadowOf(host).getNextStartedActivity();
        assertEquals(HotRecommendActivity.class.getName(), hot.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails this check rather than passing.
        assertEquals(2, hot.getIntExtra("class_index", 0));

        AppCompatActivity newHost = UserActs.host(new MusicNewFragment());
        // MusicNewFragment only has to come up with a top bar whose height is set to a positive
        // value.
        assertTrue(newHost.findViewById(R.id.my_topbar).getLayoutParams().height > 0);
    }

    @Test
    public void olderMusicPageOutlivesALostConnection() throws Exception {
        AppHost.prepare();
        MusicIosFragment page = new MusicIosFragment();
        AppCompatActivity host = UserActs.host(page);
        AppHost.waitUntil(() -> page.getMusicList().size() == 20, 10_000);
        List<Throwable> crashes = new ArrayList<>(); // what would end the app on a phone
        // The previous handler is saved so the finally block can put it back for the tests that
        // follow.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions on this thread are collected instead of thrown, so the test can
        // assert on them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // offline returns an AutoCloseable; try-with-resources restores the connection when the
        // block ends.
        try (AutoCloseable ignored = SearchActivityTest.offline()) {
            ((RecyclerView) host.findViewById(R.id.list_music)).scrollToPosition(19); // the next page and covers
            awhile();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
        // The failed page load adds no rows, so the list stays at its first 20.
        assertEquals(20, page.getMusicList().size());
    }

    @Test
    public void pagesLeftBeforeTheirRepliesComeStayQuiet() {
        AppHost.prepare();
        // A plain activity driven by ActivityController, so the test can step its lifecycle to
        // destroy.
        ActivityController<AppCompatActivity> my = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow makes the fragment's view exist before the click below.
        my.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        my.get().findViewById(R.id.my_line_vipcenter).performClick();
        UserActs.signIn(my.get()); // the profile is asked for at once; the user leaves before it comes
        // The activity is destroyed before the profile reply comes; awhile then lets that reply
        // arrive with no screen left to fill.
        my.pause().stop().destroy();
        awhile();
        // The login itself is still recorded, even though its screen is gone.
        assertTrue(ResponseUtils.isLogin());

        // Created and destroyed at once; the pass that follows checks that the late QR reply does
        // not throw.
        Robolectric.buildActivity(FeedBackDetailActivity.class).create().destroy(); // left before the QR comes
        awhile();
    }
}
