/*
 * Drives a sign-in and redeem flow through the UI under Robolectric. A new account signs day one
 * on the first tab, opens the exchange screen from the fourth tab, picks a product and redeems it
 * twice: once with an empty account and once with a filled one. redeem walks the input dialog,
 * then the confirmation dialog, then the result popup, in that order. It joins the popup's title
 * and message with a bar, so each attempt is checked against one string.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.fragment.NewMyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailActivityTest {

    /** Types the account, confirms twice and returns the result popup's title and message. */
    private static String redeem(Activity detail, String account) {
        detail.findViewById(R.id.exchange_btn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText(account);
        input.findViewById(R.id.tv_confirm).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(UserActs.findText(confirm, "您确定要兑换吗?"));
        // Captured before the confirming click so the wait below can tell a new result popup from
        // the one a previous call left behind; without it the second redeem would read the first
        // result at once.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        UserActs.findText(confirm, "确定").performClick();
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 10_000);
        View result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return UserActs.text(result, R.id.exchange_rst) + "|" + UserActs.text(result, R.id.exchange_rst_tip);
    }

    @Test
    public void signInTaskAndRedeemResult() {
        MainActivity main = NewMyFragmentTest.startLoggedIn("ex" + System.nanoTime());
        main.getBottomTabView().getTabAt(0).select();
        // Signing day one first is what makes the task list's first row read as the day-one entry
        // checked below.
        main.getFragments().get(0).requireView().findViewById(R.id.sign_day_1).performClick();
        main.getBottomTabView().getTabAt(3).select();
        main.getFragments().get(3).requireView().findViewById(R.id.to_sign).performClick();
        Activity exchange = AppHost.launchNext(main);
        RecyclerView tasks = exchange.findViewById(R.id.task_list);
        assertEquals("第1天签到，下载次数+1", UserActs.text(tasks.findViewHolderForAdapterPosition(0).itemView, R.id.task_list_name));
        RecyclerView products = exchange.findViewById(R.id.product_list);
        AppHost.waitUntil(() -> products.getAdapter().getItemCount() > 0, 10_000);
        // Lets the list lay out its rows; findViewHolderForAdapterPosition returns null for a row
        // that has not been laid out.
        AppHost.pass(100);
        View row = products.findViewHolderForAdapterPosition(1).itemView;
        String name = UserActs.text(row, R.id.product_name);
        row.performClick();

        Activity detail = AppHost.launchNext(exchange);
        assertEquals(name, UserActs.text(detail.getWindow().getDecorView(), R.id.detail_name));
        assertEquals("兑换失败|请填写兑换账号", redeem(detail, ""));
        // A new account each run from the clock's last nine digits, e.g. a nanoTime of
        // 123456789012 gives 456789012 and the account 13456789012.
        String account = "13" + (System.nanoTime() % 1_000_000_000L);
        assertEquals("兑换成功|" + name + "将在24小时内发放到" + account, redeem(detail, account));
    }
}
