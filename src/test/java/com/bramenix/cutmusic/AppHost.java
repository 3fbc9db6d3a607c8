package com.bramenix.cutmusic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.StartActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a phone does it: permissions granted, media files known to the player, time
 * passing, and each started activity launched. Used by the launcher and the tests.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Also clears what the app keeps in statics, which outlive one test in Robolectric's sandbox. */
    public static void prepare() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
        PlayerBean.clearPlayList();
        PlayerBean.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    /** Starts the app from its launcher, accepts the consent and returns MainActivity once it shows. */
    public static MainActivity startApp() {
        prepare();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.ys_agree).performClick();
        }
        waitStarted(start);
        return (MainActivity) launchNext(start);
    }

    /** Waits until {@code from} has started an activity and returns its intent, left queued. */
    public static Intent waitStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20_000);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Launches the activity that {@code from} started last, as the system would. */
    public static Activity launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets real and main-looper time pass until the condition holds (network answers, delays). */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            pass(50);
        }
    }

    /** Lets {@code ms} of time pass on the main looper, with the network working meanwhile. */
    public static void pass(long ms) {
        try {
            Thread.sleep(Math.min(ms, 50));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts a user sees under {@code root}. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
