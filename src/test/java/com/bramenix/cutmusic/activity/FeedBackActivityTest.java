/*
 * Exercises the feedback form and its result list. A valid send must show a success prompt and
 * list the comment with the phone masked, and each invalid field must show its own prompt and
 * start nothing. A failed send must leave its prompt up, and the list must load more rows when
 * scrolled to its end. The helpers fill and submit the form, wait for the activity it starts, and
 * read text from a laid-out row.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.fragment.NewMyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** The prompt's message, if one shows over the form. */
    private static boolean shows(Activity activity, String text) {
        // Searches only the activity's content view, so only text drawn inside the form's own view
        // tree counts.
        return UserActs.findText(activity.findViewById(android.R.id.content), text) != null;
    }


    private static void submit(Activity form, String contact, String comment) {
        ((EditText) form.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.feedback_comment)).setText(comment);
        form.findViewById(R.id.feedback_submit).performClick();
    }

    private static Activity sent(Activity form) {
        // Waits until the form has started an activity, then launches that activity and returns
        // it.
        AppHost.waitStarted(form);
        return AppHost.launchNext(form);
    }

    private static String row(RecyclerView list, int position, int id) {
        return UserActs.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void feedbackIsSentAndListed() {
        MainActivity main = NewMyFragmentTest.startLoggedIn("fb" + System.nanoTime());
        main.getFragments().get(3).requireView().findViewById(R.id.feedbak).performClick();
        Activity form = AppHost.launchNext(main);
        String comment = "铃声很好听" + System.nanoTime();
        submit(form, "13812345678", comment);

        Activity result = sent(form);
        assertTrue(shows(form, "反馈成功"));
        RecyclerView list = result.findViewById(R.id.feedback_list_rec_view);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 0, 10_000);
        AppHost.pass(100);
        assertEquals(comment, row(list, 0, R.id.opinion_txt));
        // 13812345678 keeps its first three and last two digits; the six in between become stars.
        assertEquals("138******78", row(list, 0, R.id.phone_txt));
    }

    @Test
    public void badInputIsRefusedAndASendErrorStaysShown() {
        AppHost.prepare();
        Activity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each case is contact, comment and expected prompt, all sent on the same form; the third
        // uses an email address as contact, so only the empty comment should be refused.
        String[][] cases = {{"", "意见", "联系方式不能为空"}, {"12345", "意见", "请输入正确的联系方式"},
                {"fan@example.com", "", "意见描述不能为空"}};
        for (String[] c : cases) {
            submit(form, c[0], c[1]);
            assertTrue(c[2], shows(form, c[2]));
        }
        AppHost.pass(1000);
        assertNull(shadowOf(form).peekNextStartedActivity());

        // Points the base URL at a local port so the send fails; the finally block clears the
        // property so later tests in the same JVM get the default.
        System.setProperty("zsxf.base.url", "http://127.0.0.1:9");
        try {
            submit(form, "fan@example.com", "意见");
            // Shown, not dismissed at once.
            AppHost.waitUntil(() -> shows(form, "反馈失败"), 10_000);
        } finally {
            System.clearProperty("zsxf.base.url");
        }
    }

    @Test
    public void resultListLoadsTheNextPageAtItsEnd() {
        AppHost.prepare();
        Activity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Eleven sends give one more than the first page of ten, so the newest comment heads the
        // list and scrolling to its end must fetch more.
        for (int i = 0; i < 11; i++) {
            submit(form, "13812345678", "第" + i + "条");
            sent(form);
        }
        Activity result = Robolectric.buildActivity(FeedBackResultActivity.class).setup().get();
        RecyclerView list = result.findViewById(R.id.feedback_list_rec_view);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10, 10_000);
        assertEquals("第10条", row(list, 0, R.id.opinion_txt));

        list.smoothScrollToPosition(9);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 10, 10_000);
    }
}
