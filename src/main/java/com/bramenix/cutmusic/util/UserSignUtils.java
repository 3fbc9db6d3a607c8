/*
 * Runs the check-in strip. initIndexSignView reads the stored round through currentTasks, redraws
 * every cell with drawDay, and leaves a click listener only on today's cell. A tap runs sign,
 * which appends a record, stores the new list and date, adds one to the download count, and then
 * redraws through initIndexSignView. State lives only in preferences, split between
 * SignInSharedPreferencesUtil (date and list) and SPUtils (count), so every redraw recomputes from
 * storage. Dates are compared as yyyy-MM-dd strings, so a round breaks on calendar days rather
 * than 24-hour spans.
 */
package com.bramenix.cutmusic.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bramenix.cutmusic.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 7 天签到：每天签到一次，下载次数 +1（SP "MUSIC_DOWN_NUM"）。
 * LAST_SIGN_DATE 存最后签到的日期，SIGN_TASK_LIST 存本轮每次签到的记录（JSON 数组，每项含 name），
 * 其长度就是本轮已签天数。断签或 7 天签满后，从第 1 天重新开始。
 */
public class UserSignUtils {

    private static final int DAYS = 7;
    /**
     * Cell ids in day order, where index i is day i + 1; the loop reads DAYS entries, so the array
     * must hold at least seven ids.
     */
    private static final int[] DAY_IDS = {R.id.sign_day_1, R.id.sign_day_2, R.id.sign_day_3, R.id.sign_day_4,
            R.id.sign_day_5, R.id.sign_day_6, R.id.sign_day_7};

    /**
     * 画出签到栏的 7 天：已签的天显示已签图标；canSign 为 true 时今天那一格可点击签到。
     */
    public static void initIndexSignView(LinearLayout signlist, boolean canSign) {
        Context context = signlist.getContext();
        // The empty default means a user who never signed counts as not signed today.
        boolean signedToday = today().equals(SignInSharedPreferencesUtil.readString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, ""));
        int signedDays = currentTasks(context).length();
        // 今天对应的格子
        int todayIndex = signedToday ? signedDays - 1 : signedDays;
        for (int i = 0; i < DAYS; i++) {
            LinearLayout dayView = signlist.findViewById(DAY_IDS[i]);
            drawDay(dayView, i, i < signedDays);
            if (canSign && i == todayIndex) {
                dayView.setOnClickListener(v -> sign(signlist, canSign));
            } else {
                // Clearing matters on redraw, since a cell that was clickable on an earlier draw
                // would otherwise keep its listener.
                dayView.setOnClickListener(null);
            }
        }
    }

    private static void sign(LinearLayout signlist, boolean canSign) {
        Context context = signlist.getContext();
        String today = today();
        // A second tap on the same day stores nothing and changes nothing.
        if (today.equals(SignInSharedPreferencesUtil.readString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, ""))) {
            ToastUtils.showShort("今日已签到");
            return;
        }
        // currentTasks already returns an empty list after a break or a full round, so the day
        // number restarts at 1 then; two stored records with the last one yesterday give day 3.
        JSONArray tasks = currentTasks(context);
        try {
            JSONObject task = new JSONObject();
            task.put("name", "第" + (tasks.length() + 1) + "天签到，下载次数+1");
            tasks.put(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SignInSharedPreferencesUtil.writeString(context, SignInSharedPreferencesUtil.SIGN_TASK_LIST, tasks.toString());
        SignInSharedPreferencesUtil.writeString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, today);
        // The download count lives in the SPUtils default store, apart from the sign records, and
        // is read and written back as a plus-one.
        SPUtils.getInstance().put("MUSIC_DOWN_NUM", SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0) + 1);
        ToastUtils.showShort("签到成功，下载次数+1");
        // Redrawing shows the new signed icon; today's cell keeps its listener, but further taps
        // only show the already-signed toast.
        initIndexSignView(signlist, canSign);
    }

    /**
     * 本轮的签到记录。今天没签且昨天也没签（断签），或上一轮已签满 7 天时，本轮为空。
     */
    private static JSONArray currentTasks(Context context) {
        String last = SignInSharedPreferencesUtil.readString(context, SignInSharedPreferencesUtil.LAST_SIGN_DATE, "");
        JSONArray tasks;
        try {
            tasks = new JSONArray(SignInSharedPreferencesUtil.readString(context, SignInSharedPreferencesUtil.SIGN_TASK_LIST, "[]"));
        } catch (JSONException e) {
            tasks = new JSONArray();
        }
        // On the day of the last sign the stored list is returned even when it holds seven, so a
        // just-finished round still shows all seven cells signed.
        if (last.equals(today())) {
            return tasks;
        }
        // Example: a last sign two days ago starts a fresh round, and so does a last sign
        // yesterday with seven records, so the eighth day in a row is drawn as day 1.
        if (!last.equals(yesterday()) || tasks.length() >= DAYS) {
            return new JSONArray();
        }
        return tasks;
    }

    /**
     * 一格：奖励、图标、第几天
     */
    private static void drawDay(LinearLayout dayView, int index, boolean hasSign) {
        Context context = dayView.getContext();
        // Cells are rebuilt on every redraw, so old children are dropped first; without this each
        // sign would stack another reward, icon and label.
        dayView.removeAllViews();

        TextView textPoint = new TextView(context);
        textPoint.setText("+1");
        textPoint.setTextColor(Color.WHITE);
        textPoint.setTextSize(10F);

        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.spacing_22dp);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permission_dp_5);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        imageView.setImageResource(hasSign ? R.mipmap.signed : R.mipmap.species);
        imageView.setPadding(0, padding, 0, 0);

        TextView textDay = new TextView(context);
        textDay.setText("第" + (index + 1) + "天");
        textDay.setTextColor(Color.WHITE);
        textDay.setTextSize(10F);
        textDay.setPadding(0, padding, 0, 0);

        dayView.addView(textPoint);
        dayView.addView(imageView);
        dayView.addView(textDay);
    }

    private static String today() {
        return TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
    }

    private static String yesterday() {
        // One DAY unit before now, in the same format as today(), so the two strings can be
        // compared with equals.
        return TimeUtils.getStringByNow(-1, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), TimeConstants.DAY);
    }
}
