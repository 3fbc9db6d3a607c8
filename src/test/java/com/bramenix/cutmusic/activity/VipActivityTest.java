/*
 * Tests the VIP purchase screen reached from the me tab, and exports helpers that other tests
 * reuse: startedForResult, logIn and latestDialogText. openVip drives main to the product list,
 * optionally signing in first, and waits until products are shown. The tests then check product
 * filtering by payment channel, the links to agreement pages, sign-in triggered by the pay button,
 * the prompt to tick the agreement, and a payment that fails or stays unpaid so VIP is never
 * granted.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /** Waits for the next activity started for result with this class; others started before it are passed over. */
    public static IntentForResult startedForResult(Activity from, Class<?> type) {
        // A one-element array lets the polling lambda hand back its result, since a lambda may
        // only capture effectively final locals.
        IntentForResult[] found = new IntentForResult[1];
        AppHost.waitUntil(() -> {
            IntentForResult next;
            // Every poll drains the queue of activities started for result; non-matching entries
            // are consumed and are not seen by later calls.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }

    /** Signs in with a new account on the sign-in screen {@code from} started, and hands the result back to it. */
    public static void logIn(Activity from) {
        IntentForResult request = startedForResult(from, LoginBaseActivity.class);
        // The sign-in must have been started with request code 2457; UserActs.signIn then answers
        // it with a random user name, so each call makes a separate account.
        assertEquals(2457, request.requestCode);
        UserActs.signIn(from, request.intent, "user-" + UUID.randomUUID());
    }

    public static String latestDialogText() {
        return String.join(" ", AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** The me tab, optionally signed in there first, then its VIP entry; returns once the products show. */
    private static VipActivity openVip(boolean signedIn) {
        MainActivity main = AppHost.startApp();
        main.getBottomTabView().getTabAt(3).select();
        // Selecting tab 3 and waiting 300 ms gives the fragment time to create the view read on
        // the next line.
        AppHost.pass(300);
        View me = main.getFragments().get(3).getView();
        if (signedIn) {
            me.findViewById(R.id.my_user_head).performClick();
            logIn(main);
            // Sign-in is finished once user_type reads "0" for the fresh account; tapping VIP
            // earlier would open the screen signed out.
            AppHost.waitUntil(() -> "0".equals(com.blankj.utilcode.util.SPUtils.getInstance().getString("user_type")), 10_000);
        }
        me.findViewById(R.id.to_vip).performClick();
        VipActivity vip = (VipActivity) AppHost.launchNext(main);
        RecyclerView products = vip.findViewById(R.id.pro_list);
        // Products load asynchronously; the extra 100 ms lets the first selection settle before
        // tests inspect views.
        AppHost.waitUntil(() -> products.getAdapter().getItemCount() > 0, 10_000);
        AppHost.pass(100);
        return vip;
    }

    /**
     * Consumes the next started activity, so links must be checked one after another with nothing
     * else started between taps.
     */
    private static void assertOpensPage(VipActivity vip, int link, String configKey) {
        vip.findViewById(link).performClick();
        Intent page = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(configKey, page.getStringExtra("configKey"));
    }

    @Test
    public void productsLinksAndSignInFromTheVipScreen() {
        VipActivity vip = openVip(false);
        RecyclerView products = vip.findViewById(R.id.pro_list);
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.zidong).getVisibility()); // 101 renews itself
        assertOpensPage(vip, R.id.zidong, "app.renewal.agreement");

        products.findViewHolderForAdapterPosition(1).itemView.performClick(); // 102, signType 0
        assertEquals("30天内免费试听、下载全部铃声", ((TextView) vip.findViewById(R.id.pro_tip_txt)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.zidong).getVisibility());
        assertOpensPage(vip, R.id.huiyuan, "app.vip.service.protocol");
        assertOpensPage(vip, R.id.xieyi, "app.protocol.url");
        assertOpensPage(vip, R.id.yinsi, "app.privacy.url");

        // While signed out, the pay button opens the sign-in instead of paying, which logIn then
        // completes for the VIP screen.
        vip.findViewById(R.id.confirm_pay_btn).performClick();
        logIn(vip); // the token comes back to the VIP screen
        AppHost.waitUntil(ResponseUtils::isLogin, 10_000);
        vip.findViewById(R.id.confirm_pay_btn).performClick();
        AppHost.pass(300);
        // Signed in but with the agreement not ticked, paying shows a dialog asking the user to
        // read and tick it.
        assertTrue(latestDialogText().contains("请查看协议后勾选"));

        vip.findViewById(R.id.read_tip).performClick();
        vip.findViewById(R.id.confirm_pay_btn).performClick();
        AppHost.waitUntil(() -> latestDialogText().contains("支付失败"), 10_000); // Alipay, the default
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void wechatLeavesOutSignType1AndPaysOnTheUnpaidPage() throws Exception {
        VipActivity vip = openVip(true);
        RecyclerView products = vip.findViewById(R.id.pro_list);

        // Choosing WeChat drops the signType 1 product, so the four products become three.
        vip.findViewById(R.id.paybtn_wechat).performClick();
        AppHost.pass(100);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("30天内免费试听、下载全部铃声", ((TextView) vip.findViewById(R.id.pro_tip_txt)).getText().toString());

        vip.findViewById(R.id.read_tip).performClick();
        vip.findViewById(R.id.confirm_pay_btn).performClick();
        IntentForResult pay = startedForResult(vip, PayWebBaseActivity.class);
        assertEquals(2184, pay.requestCode);
        // The pay URL is fetched directly and its page must name the monthly membership and an
        // unpaid status.
        String page = new String(new java.net.URL(pay.intent.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("月度会员") && page.contains("未支付"));

        // Opening the pay page with its own intent and closing it leaves the result as canceled,
        // so VIP is not granted.
        Activity payPage = Robolectric.buildActivity(PayWebBaseActivity.class, pay.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPage).getResultCode());
        assertFalse(ResponseUtils.isVipUser());
    }
}
