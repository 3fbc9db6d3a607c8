/*
 * Robolectric tests of the course screens on a phone-sized configuration. They cover the index
 * tabs, the three detail activities, the login, ad and pay gates that guard playback, and how
 * pages survive the back stack, recreation and a stop and restart. indexPage stores the ad and pay
 * switches before it hosts IndexFragment and taps a tab. fragment() searches nested fragment
 * managers, and openFirstCourse waits until a detail's price has loaded. playing() reads the
 * player's state, so assertions can tell whether a tap actually started playback. Pay flows are
 * driven to their failure outcome, and the tests assert that the pay container stays visible
 * afterwards.
 */
package com.bramenix.cutmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.activity.OneDetailActivity;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.activity.ThreeDetailActivity;
import com.bramenix.cutmusic.activity.TwoDetailActivity;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.widget.IndexTabView;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the episode list sits below the player
public class CoursesTest {

    /** The index page as a host shows it, with ads and pay switched on as the start stores them. */
    private static AppCompatActivity indexPage(int tab) {
        AppHost.prepare();
        // Both keys are written after prepare() and before the fragment is hosted, so anything the
        // pages read while they are created sees them.
        SPUtils.getInstance().put("app.ad.switch", "0");
        SPUtils.getInstance().put("app.pay.switch", "0");
        AppCompatActivity host = UserActs.host(new IndexFragment());
        ((IndexTabView) host.findViewById(R.id.index_tab)).getChildAt(tab).performClick();
        AppHost.pass(1000);
        return host;
    }

    /**
     * Starts the nested search from the activity's own fragment manager.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of {@code type} in {@code manager} or nested in one of its fragments. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first search. Each fragment is checked itself, then its child fragments, before
        // moving to the next sibling. The first match in that order is returned, or null when no
        // fragment at any depth matches.
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity openFirstCourse(AppCompatActivity host, Fragment page) {
        // requireView throws IllegalStateException when the page has no view yet, so the page must
        // already be shown.
        RecyclerView courses = page.requireView().findViewById(R.id.index_one_views);
        AppHost.waitUntil(() -> courses.getAdapter().getItemCount() > 0, 10_000);
        UserActs.tapRow(courses, 0);
        Activity detail = AppHost.launchNext(host);
        // A non-empty price is the sign that the detail activity has finished loading its course.
        AppHost.waitUntil(() -> ((TextView) detail.findViewById(R.id.detail_pay_price)).getText().length() > 0, 10_000);
        return detail;
    }

    private static boolean playing(Activity detail) {
        // Preparing and prepared both count as playing, so a tap that has only started loading the
        // video already passes. Paused, idle and error states do not.
        int state = ((VideoView) detail.findViewById(R.id.dk_player)).getCurrentPlayState();
        return state == VideoView.STATE_PREPARING || state == VideoView.STATE_PREPARED || state == VideoView.STATE_PLAYING;
    }

    @Test
    public void anEpisodePlaysOnlyWhenEntitled() {
        AppCompatActivity host = indexPage(1);
        Activity detail = openFirstCourse(host, fragment(host, IndexTwoFragment.class));
        assertTrue(detail instanceof TwoDetailActivity);
        // The first course of tab 1 opens a TwoDetailActivity priced ￥88/年, with 8 episodes.
        assertEquals("￥88/年", ((TextView) detail.findViewById(R.id.detail_pay_price)).getText().toString());
        ClassListTwoFragment episodes = fragment((FragmentActivity) detail, ClassListTwoFragment.class);
        RecyclerView list = episodes.requireView().findViewById(R.id.assess_rv);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 8, 10_000);

        detail.findViewById(R.id.ic_play_btn).performClick(); // logged out: the login opens once
        // getNextStartedActivity removes the login intent from the queue. The following null shows
        // that exactly one activity was started.
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(detail).getNextStartedActivity());
        UserActs.tapRow(list, 2); // the same for an episode, and nothing plays
        // peek leaves the episode tap's login intent queued. It must name the login screen too,
        // and the player must stay idle.
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(!playing(detail));
        UserActs.signIn(detail);
        AppHost.pass(1000);

        UserActs.tapRow(list, 2); // signed in, not a member, ads on: a rewarded video first, none comes
        // When signed in and not a member, the tap shows a dialog asking the user to watch an ad.
        // Pressing its positive button with no ad arriving leaves the player idle and the pay
        // container visible.
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(UserActs.dialogTexts().contains("此功能需要观看广告解锁"));
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.pass(2000);
        assertTrue(!playing(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_pay_container).getVisibility());

        // For example, 86 400 000 ms is 24 hours, so the entitlement runs until this time
        // tomorrow. The same episode then plays, and its cover image is hidden.
        episodes.endTime = System.currentTimeMillis() + 86_400_000L; // a bought course, set by the test
        UserActs.tapRow(list, 2);
        AppHost.waitUntil(() -> playing(detail), 10_000);
        assertEquals(View.GONE, detail.findViewById(R.id.curr_video_img).getVisibility());
    }

    @Test
    public void oneDetailOpensTheLoginOnceAndItsPayEndsUnpaid() {
        AppCompatActivity host = indexPage(0);
        Activity detail = openFirstCourse(host, fragment(host, IndexOneFragment.class));
        assertTrue(detail instanceof OneDetailActivity);
        // The first course of tab 0 opens a OneDetailActivity priced ￥68/年.
        assertEquals("￥68/年", ((TextView) detail.findViewById(R.id.detail_pay_price)).getText().toString());

        detail.findViewById(R.id.ic_play_btn).performClick(); // logged out: one login, nothing plays
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(!playing(detail));
        // No dialog has been shown, so the logged-out tap goes only to the login screen.
        assertNull(ShadowDialog.getLatestDialog());

        // Signs in through the queued login intent with a name made from nanoTime, which is new on
        // every run. The test then polls until ResponseUtils reports a login.
        UserActs.signIn(detail, login, "user-" + System.nanoTime());
        AppHost.waitUntil(ResponseUtils::isLogin, 5_000);
        AppHost.pass(1000);
        detail.findViewById(R.id.ic_play_btn).performClick();
        AppHost.pass(1000);
        // The play tap now shows a pay dialog whose total must be 总计：￥68/年.
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(UserActs.dialogTexts().contains("总计：￥68/年"));
        // findText matches the whole label, including its four leading spaces.
        UserActs.findText(pay, "    支付宝支付").performClick();
        assertFalse(((RadioButton) UserActs.findText(pay, "    微信支付")).isChecked()); // one pay method at a time
        UserActs.findText(pay, "确认支付").performClick();
        // The pay attempt must end with the toast 支付失败, and the pay container stays visible
        // because nothing was bought.
        AppHost.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_pay_container).getVisibility());

        // The pay dialog is remembered so the test can prove that tapping the course picture opens
        // a different dialog, and that it is showing.
        android.app.Dialog payDialog = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) detail.findViewById(R.id.vp)).findViewById(R.id.service_detail_img).performClick();
        assertNotSame(payDialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the course picture, full screen
    }

    @Test
    public void threeDetailSendsNonMembersToARechargeThatEndsUnpaid() {
        AppHost.prepare();
        // Only the pay switch is stored here. The ad switch is not set.
        SPUtils.getInstance().put("app.pay.switch", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeDetailActivity.class)
                .putExtra("sourceItemId", "2170").putExtra("sourceTitle", "声乐");
        ThreeDetailActivity detail = Robolectric.buildActivity(ThreeDetailActivity.class, intent).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.episode_views);
        // Course 2170 loads three episodes.
        AppHost.waitUntil(() -> episodes.getAdapter().getItemCount() == 3, 10_000);

        // When not signed in, the play tap starts nothing playing and opens RechargeActivity.
        detail.findViewById(R.id.ic_play_btn).performClick();
        assertTrue(!playing(detail));
        RechargeActivity recharge = (RechargeActivity) AppHost.launchNext(detail);
        RecyclerView products = recharge.findViewById(R.id.rechage_rec_view);
        AppHost.waitUntil(() -> products.getAdapter().getItemCount() > 0, 10_000);

        // Tapping the avatar opens a list dialog, and item 0 of that list leads to the account
        // sign-in.
        recharge.findViewById(R.id.rechage_user_head).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 账号登录
        UserActs.signIn(recharge);
        // The user name shown switches to the signed-in "user-" name once sign-in has gone
        // through.
        AppHost.waitUntil(() -> ((TextView) recharge.findViewById(R.id.rechage_user_name)).getText().toString().startsWith("user-"), 10_000);
        // After picking a pay option and confirming, the flow must end in a dialog that contains
        // 支付失败.
        recharge.findViewById(R.id.rechage_alipay_btn).performClick();
        recharge.findViewById(R.id.pay_confirm_btn).performClick();
        AppHost.waitUntil(() -> UserActs.dialogTexts().contains("支付失败"), 10_000);
    }

    @Test
    public void coursePagesShowAgainWhenTheIndexComesBack() {
        AppCompatActivity host = indexPage(0);
        RecyclerView courses = fragment(host, IndexOneFragment.class).requireView().findViewById(R.id.index_one_views);
        AppHost.waitUntil(() -> courses.getAdapter().getItemCount() > 0, 10_000);
        // commit is asynchronous, so time is passed before popping. The pop builds the index
        // fragment's view again.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit(); // another screen in the same host, then back
        AppHost.pass(100);
        host.getSupportFragmentManager().popBackStack();
        AppHost.pass(1000);
        // The first course title must be visible again on the rebuilt page.
        assertTrue(AppHost.visibleTexts(host.getWindow().getDecorView()).contains("零基础学铃声剪辑"));
    }

    @Test
    public void aRotatedCourseKeepsItsPictureAndEpisodes() {
        AppCompatActivity host = indexPage(0);
        RecyclerView courses = fragment(host, IndexOneFragment.class).requireView().findViewById(R.id.index_one_views);
        AppHost.waitUntil(() -> courses.getAdapter().getItemCount() > 0, 10_000);
        UserActs.tapRow(courses, 0);
        // The detail activity is built from the intent that the row tap queued.
        ActivityController<OneDetailActivity> detail = Robolectric.buildActivity(OneDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // recreate replaces the activity, so every view below is looked up on the new instance.
        // The picture must be the real course image, not the placeholder, and the list must show 5
        // episodes.
        detail.recreate();
        ViewGroup pages = detail.get().findViewById(R.id.vp);
        ImageView picture = pages.findViewById(R.id.service_detail_img);
        // The course picture (the stand-in's are 240 px wide), not the placeholder.
        AppHost.waitUntil(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 240, 10_000);
        RecyclerView episodes = pages.findViewById(R.id.assess_rv);
        AppHost.waitUntil(() -> episodes.getAdapter().getItemCount() == 5, 10_000);
    }

    @Test
    public void threeDetailKeepsThePickedEpisodeWhenTheUserComesBack() {
        AppHost.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeDetailActivity.class)
                .putExtra("sourceItemId", "2170").putExtra("sourceTitle", "声乐");
        ActivityController<ThreeDetailActivity> controller = Robolectric.buildActivity(ThreeDetailActivity.class, intent).setup();
        ThreeDetailActivity detail = controller.get();
        RecyclerView episodes = detail.findViewById(R.id.episode_views);
        AppHost.waitUntil(() -> episodes.getAdapter().getItemCount() == 3, 10_000);
        // Episode 2 is picked and must start playing before the activity goes away.
        UserActs.tapRow(episodes, 2);
        AppHost.waitUntil(() -> playing(detail), 10_000);
        AppHost.pass(1000);

        // Drives the lifecycle from resumed through stopped and back to resumed, as happens when
        // the user leaves the screen briefly.
        controller.pause().stop().restart().start().resume(); // away briefly and back
        long until = System.currentTimeMillis() + 2000; // the lists come again meanwhile
        AppHost.waitUntil(() -> System.currentTimeMillis() > until, 5_000);
        // After the lists reload, the title still names the episode that was picked, and the
        // player is paused rather than reset.
        assertEquals("唱歌不跑调的秘密", UserActs.text(detail.getWindow().getDecorView(), R.id.curr_video_title));
        assertEquals(VideoView.STATE_PAUSED, ((VideoView) detail.findViewById(R.id.dk_player)).getCurrentPlayState());
    }
}
