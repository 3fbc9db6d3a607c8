/*
 * Opens the hot list from the home screen's hot title and compares its rows with what the server
 * lists for each column. The first test checks that the first tab loads column 324823 and the
 * third tab switches to 324825. It also checks that a row's detail button plays in the player bar,
 * that a tapped row hands over to the main activity's player tab, and that the search and back
 * buttons act. The second test checks that a page request that fails offline is sent again once
 * the list reaches its end online.
 */
package com.bramenix.cutmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.AppHost;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.fragment.YuJianFragmentTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The hot list opened from the home tab: one tab per music column. */
@RunWith(RobolectricTestRunner.class)
public class HotRecommendActivityTest {

    @Test
    public void aTabShowsItsColumnAndARowPlaysInThePlayerTab() throws Exception {
        MainActivity main = AppHost.startApp();
        ((ViewGroup) main.findViewById(R.id.hot_title)).getChildAt(0).performClick();
        HotRecommendActivity hot = (HotRecommendActivity) AppHost.launchNext(main);
        AppHost.waitUntil(() -> !hot.getMusicList().isEmpty(), 10_000);
        TabLayout tabs = hot.findViewById(R.id.tab_class);
        assertEquals(5, tabs.getTabCount());
        assertEquals(YuJianFragmentTest.serverUrls("324823", 0), YuJianFragmentTest.urls(hot.getMusicList()));

        tabs.getTabAt(2).select();
        // Waits on the column id as well, since the list is already non-empty while it still holds
        // the previous column's rows.
        AppHost.waitUntil(() -> "324825".equals(hot.getCurrentClz().getId()) && !hot.getMusicList().isEmpty(), 10_000);
        assertEquals(YuJianFragmentTest.serverUrls("324825", 0), YuJianFragmentTest.urls(hot.getMusicList()));

        RecyclerView list = hot.findViewById(R.id.list_music);
        AppHost.pass(100);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_detail).performClick();
        assertTrue(hot.findViewById(R.id.player_bar).isShown());
        assertSame(hot.getMusicList().get(1), PlayerBean.getCurPlay());

        KuYinMusicBean.MusicBean song = hot.getMusicList().get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peek leaves the intent queued so launchNext can start it; the extra 2 is the tab index
        // checked below.
        assertEquals(2, shadowOf(hot).peekNextStartedActivity().getIntExtra("playMusic", -1));
        MainActivity player = (MainActivity) AppHost.launchNext(hot);
        AppHost.pass(600);
        assertEquals(2, player.getBottomTabView().getSelectedTabPosition());
        assertSame(song, PlayerBean.getCurPlay());
        assertTrue(PlayerBean.getMediaPlayer().isPlaying());

        hot.findViewById(R.id.bt_search).performClick();
        // getNextStartedActivity removes the intent, unlike the peek above.
        assertEquals(SearchActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
        hot.findViewById(R.id.bt_back).performClick();
        assertTrue(hot.isFinishing());
    }

    @Test
    public void aPageThatFailsOfflineIsAskedForAgainOnline() throws Exception {
        MainActivity main = AppHost.startApp();
        ((ViewGroup) main.findViewById(R.id.hot_title)).getChildAt(0).performClick();
        HotRecommendActivity hot = (HotRecommendActivity) AppHost.launchNext(main);
        AppHost.waitUntil(() -> !hot.getMusicList().isEmpty(), 10_000);
        RecyclerView list = hot.findViewById(R.id.list_music);
        try (AutoCloseable ignored = SearchActivityTest.offline()) {
            list.scrollToPosition(19); // the last rows ask for the next page, and for their covers
            for (int i = 0; i < 10; i++) {
                AppHost.pass(50);
            }
        }
        // Still the first page of 20: the failed request added nothing.
        assertEquals(20, hot.getMusicList().size());

        // Scrolling away and back reaches the end again, which must ask for the page once more: 20
        // rows plus 6 gives 26.
        list.scrollToPosition(0);
        AppHost.pass(100);
        list.scrollToPosition(19);
        AppHost.waitUntil(() -> hot.getMusicList().size() == 26, 10_000); // the column's other 6
    }
}
