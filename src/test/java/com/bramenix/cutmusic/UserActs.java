package com.bramenix.cutmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zsxf.framework.ui.LoginBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/** What a user does, shared by the tests: hosting, holding, tapping, finding a text, signing in. */
public final class UserActs {

    private UserActs() {
    }

    /** A plain activity hosting {@code fragment}, as a host screen would. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The host's microphone: 16 kHz 16-bit mono arriving in real time (Robolectric's returns at once). */
    public static void pacedMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * Presses {@code view}, holds it {@code ms} of real time (the main looper is left alone, as the
     * wave animation never settles) and lifts; returns the real ms the lift took on the main thread.
     */
    public static long hold(View view, long ms) {
        touch(view, MotionEvent.ACTION_DOWN);
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long start = System.nanoTime();
        touch(view, MotionEvent.ACTION_UP);
        return (System.nanoTime() - start) / 1_000_000;
    }

    /** The text shown by the TextView {@code id} under {@code root}. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Scrolls row {@code position} of a list into view and taps it. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHost.pass(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The view under {@code root} showing exactly {@code text}, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog shown last, once laid out. */
    public static java.util.List<String> dialogTexts() {
        AppHost.pass(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Signs in on the sign-in screen {@code from} started, with a fresh account, and hands its
     * result back to {@code from}.
     */
    public static void signIn(Activity from) {
        signIn(from, shadowOf(from).getNextStartedActivity(), "user-" + System.nanoTime());
    }

    /** Signs in as {@code account} on the sign-in screen started by {@code request}, result back to {@code from}. */
    public static void signIn(Activity from, Intent request, String account) {
        Activity login = Robolectric.buildActivity(LoginBaseActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        form.getChildAt(1).performClick();
        AppHost.waitUntil(login::isFinishing, 10_000);
        shadowOf(from).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }
}
