/*
 * Drives song recognition as a user would: through the activity, through the fragment in a plain
 * host, and through the history dialog. Each test resets shared state with AppHost.prepare. Where
 * recording happens it swaps in a paced microphone, so holds of real time produce real-time audio.
 * Results are checked through what the user sees: dialog texts, toasts, the intent of the next
 * started activity and the size of the recording file.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.UserActs;
import com.bramenix.cutmusic.fragment.DistinguishMusicFragment;
import com.bramenix.cutmusic.fragment.MusicFragment;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.audio.AudioRecordTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DistinguishMusicTest {

    private static boolean listShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The results list is a plain Dialog while the ad gate is an AlertDialog, so only a
        // showing non-alert dialog counts as the list.
        return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog);
    }

    /** Holds the button 2.1 s; the fallback titles come up; picking the first one opens its lyric. */
    private static Intent recogniseAndPick(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A 2.1 s hold clears the minimum length that the 0.3 s hold in another test falls under.
        long lift = UserActs.hold(root.findViewById(R.id.bn), 2100);
        // Stopping the recording on lift must not hold the main thread long; one second is the
        // allowed bound.
        assertTrue("the lift took " + lift + " ms of the UI thread", lift < 1000);
        AppHost.pass(100);
        assertTrue(AppHost.visibleTexts(root).contains("识别中"));
        // Recognition answers over the network, so real and looper time pass for up to 20 s.
        AppHost.waitUntil(DistinguishMusicTest::listShowing, 20_000);
        List<String> texts = UserActs.dialogTexts();
        // Row 0 is the count header, so index 1 is the first title.
        assertEquals("查找到8条相关数据", texts.get(0));
        UserActs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts.get(1)).performClick();
        Intent lyric = AppHost.waitStarted(activity);
        assertEquals(LyricActivity.class.getName(), lyric.getComponent().getClassName());
        // The picked title travels to LyricActivity as the title extra.
        assertEquals(texts.get(1), lyric.getStringExtra("title"));
        return lyric;
    }

    @Test
    public void noMatchOffersTitlesAndThePickOpensItsLyricPage() {
        AppHost.prepare();
        UserActs.pacedMicrophone();
        AppCompatActivity host = UserActs.host(new MusicFragment());
        host.findViewById(R.id.music_identify).performClick();
        // The fragment only starts the activity; launchNext builds it from that intent.
        DistinguishMusicActivity screen = (DistinguishMusicActivity) AppHost.launchNext(host);

        recogniseAndPick(screen);
        LyricActivity lyric = (LyricActivity) AppHost.launchNext(screen);
        String text = ((TextView) lyric.findViewById(R.id.lyric_text)).getText().toString();
        assertTrue(text.length() > 20);
        // No "[0" sequence means the LRC timestamps were stripped before display.
        assertFalse(text.contains("[0"));
    }

    @Test
    public void theFragmentFetchesTheLyricBeforeOpeningThePage() {
        AppHost.prepare();
        UserActs.pacedMicrophone();
        AppCompatActivity host = UserActs.host(new DistinguishMusicFragment());

        // Here the fragment, not the activity, loads the lyric and passes it as the lrc extra.
        String lrc = recogniseAndPick(host).getStringExtra("lrc");
        assertTrue(lrc.length() > 20);
        assertFalse(lrc.contains("[0"));
    }

    @Test
    public void theFragmentStopsACancelledRecordingAndOpensASongWithoutLyric() throws Exception {
        AppHost.prepare();
        UserActs.pacedMicrophone();
        DistinguishMusicFragment fragment = new DistinguishMusicFragment();
        AppCompatActivity host = UserActs.host(fragment);
        View bn = host.findViewById(R.id.bn);

        // A parent takes the press over: the microphone is let go with it.
        UserActs.touch(bn, MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        UserActs.touch(bn, MotionEvent.ACTION_CANCEL);
        // The paced microphone sleeps sizeInBytes / 32 ms per read, 32000 bytes a second to match
        // 16 kHz 16-bit mono, so a read under way ends before the file is measured.
        Thread.sleep(400); // the read under way ends
        File recording = new File(AudioRecordTool.pcmFileName);
        long length = recording.length();
        Thread.sleep(600);
        // An unchanged size 600 ms later shows the writer thread stopped with the cancel.
        assertEquals(length, recording.length());

        // A pure-music song, as a recogniser may name one (the stand-in's fallback titles all have lyrics).
        UserActs.hold(bn, 2100);
        AppHost.waitUntil(DistinguishMusicTest::listShowing, 20_000);
        // Overwriting the first entry of the fragment's private titles array after the list is
        // shown, then seeing it in the intent, shows the pick reads the array at click time.
        Field titles = DistinguishMusicFragment.class.getDeclaredField("strings");
        titles.setAccessible(true);
        ((String[]) titles.get(fragment))[0] = "森林晨光(纯音乐)";
        UserActs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), UserActs.dialogTexts().get(1)).performClick();
        Intent lyric = AppHost.waitStarted(host);
        assertEquals("森林晨光(纯音乐)", lyric.getStringExtra("title"));
        // A pure-music title gets an empty lrc extra, and the lyric page still opens.
        assertEquals("", lyric.getStringExtra("lrc"));
    }

    @Test
    public void shortPressNoPermissionAndTheAdGateSendNothing() {
        AppHost.prepare();
        UserActs.pacedMicrophone();
        DistinguishMusicActivity screen = Robolectric.buildActivity(DistinguishMusicActivity.class).setup().get();
        View bn = screen.findViewById(R.id.bn);

        UserActs.hold(bn, 300);
        AppHost.pass(100);
        // A 300 ms hold is too short: a message shows and no list dialog appears.
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).contains("时间太短了"));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        UserActs.hold(bn, 2100);
        AppHost.pass(100);
        // With the permission denied, the screen asks for RECORD_AUDIO and opens nothing.
        assertTrue(shadowOf(screen).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.RECORD_AUDIO));
        assertNull(ShadowDialog.getLatestDialog());

        // Ads on (as the start stores it) and not VIP: recognition waits for a rewarded video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SPUtils.getInstance().put("app.ad.switch", "0");
        UserActs.hold(bn, 2100);
        AppHost.pass(100);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(UserActs.dialogTexts().contains("此功能需要观看广告"));
        // Agreeing to watch finds no ad within 3 s of looper time, so a toast shows and the list
        // never opens.
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.pass(3000);
        assertEquals("暂无可观看的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(listShowing());
    }

    @Test
    public void historyListsCollectedSongsOpensAndDeletesThem() {
        AppHost.prepare();
        // a song far down the catalogue: the song search covers every catalogue song
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SongActivity.class).putExtra("searchSongName", "云端信笺");
        // Searching this song stores it in the collect table, which the history dialog lists.
        Robolectric.buildActivity(SongActivity.class, search).setup();
        AppHost.waitUntil(() -> DBUtil.countCollect(App.getDaoSession()) > 0, 10_000);
        DistinguishMusicActivity screen = Robolectric.buildActivity(DistinguishMusicActivity.class).setup().get();
        // The record view opens the history dialog of collected songs.
        screen.findViewById(R.id.record).performClick();
        AppHost.pass(100);
        assertTrue(UserActs.dialogTexts().contains("云端信笺"));
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView list = history.findViewById(R.id.complete_listView);

        UserActs.tapRow(list, 0);
        // A tapped row starts an activity with the song title as searchSongName.
        assertEquals("云端信笺", shadowOf(screen).getNextStartedActivity().getStringExtra("searchSongName"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_more).performClick();
        AppHost.pass(100);
        // The row's more button opens a menu whose only text is the delete entry.
        assertEquals(List.of("删除"), UserActs.dialogTexts());
        UserActs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        AppHost.pass(100);
        // After the only entry is deleted, the list shows its empty-state text.
        assertTrue(AppHost.visibleTexts(history.getWindow().getDecorView()).contains("暂无识别记录"));
    }
}
