/*
 * Hosts a RingtoneWebView that loads a page chosen from Intent extras: a search page when
 * "keyword" is present, otherwise a video page for "videoId" and a ringtone page for "id". Back
 * presses and onPause call JavaScript functions in the loaded page, and both exit callbacks from
 * the page finish the activity. A MediaPlayer is created in onCreate, reset and started by
 * playRingtone, and stopped and released in onDestroy.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.KuYinSearchBean;
import com.bramenix.cutmusic.databinding.ActivityRingtonePurchaseBinding;
import com.bramenix.cutmusic.widget.RingtoneWebView;

/**
 * 铃声购买界面
 */
public class RingtonePurchaseActivity extends AppCompatActivity {
    String query = "https://order.diyring.cc/union/api/v1/search" +
            "?cn=YOUR_CHANNEL_ID" +
            "&an=YOUR_APP_ID" +
            "&pi=002" +
            "&v=1.0.00" +
            "&btp=0" +
            "&song=Peaceful" +
            "&sg=" +
            "&px=0" +
            "&scene=202" +
            "&r=0.16443497973214027" +
            "&t=1689909286428";
    private ActivityRingtonePurchaseBinding binding;
    private String searchKeyword;
    private String searchSinger;
    private KuYinSearchBean.SearchResultBean bean;
    private MediaPlayer mOnlineMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ringtone_purchase);
        binding.setActivity(this);

        /// 沉浸式状态栏
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.transparent);
        StatusBarUtil.setMyBarHeight(binding.mybar, this);

        // Closing always comes from the page, because onBackPressed forwards to the page instead
        // of finishing.
        binding.ringtoneWebView.setJavaScriptInterface(new RingtoneWebView.ExitInterface() {
            @Override
            public void backToClient() {
                finish();
            }

            @Override
            public void closeWindow() {
                finish();
            }
        });
        // Search mode applies whenever the extra is present. The singer extra may be null.
        if (getIntent().hasExtra("keyword")) {  //搜索模式
            searchKeyword = getIntent().getStringExtra("keyword");
            searchSinger = getIntent().getStringExtra("singer");
            searchRingtone(searchKeyword, searchSinger);
        } else {
            String videoId = getIntent().getStringExtra("videoId");
            String iringId = getIntent().getStringExtra("id");
            // The two checks are independent, so when both extras are present the ring page is
            // requested after the video page.
            if (videoId != null) {
                purchaseVRingtone(videoId);
            }
            if (iringId != null) {
                purchaseIRingrone(iringId);
            }
        }

        // With no result bean, the current-result and search-tip containers are hidden.
        if (null != bean) {
            binding.textRingtoneName.setText(bean.getTitle());
            binding.textChooseOthers.getPaint().setUnderlineText(true);
        } else {
            binding.containerCurrentResult.setVisibility(View.GONE);
            binding.containerSearchTip.setVisibility(View.GONE);
        }
        mOnlineMediaPlayer = new MediaPlayer();

    }

    @Override
    public void onBackPressed() {
        // Back navigation is left to the page's own goBack, and super is not called.
        binding.ringtoneWebView.loadUrl("javascript:KY.ine.goBack();");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnlineMediaPlayer != null) {
            mOnlineMediaPlayer.stop();
            mOnlineMediaPlayer.release();
        }
    }

    public void pause() {
    }

    /**
     * The player is reset first so it can take a new source each time. prepare() is synchronous,
     * so it blocks until the source is ready, and any failure only prints a stack trace.
     */
    public void playRingtone() {
        try {
            mOnlineMediaPlayer.reset();
            mOnlineMediaPlayer.setDataSource(bean.getAudiourl());
            mOnlineMediaPlayer.prepare();
            mOnlineMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the page's own playback when the activity leaves the foreground.
        binding.ringtoneWebView.loadUrl("javascript:KY.ine.stopPlay();");
    }

    public void toSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The keyword is null when the activity was not opened in search mode.
        intent.putExtra("keyword", searchKeyword);
        startActivity(intent);
    }

    public void searchRingtone(String keyWord, String singer) {
        String baseUrl = "https://m.diyring.cc/friend/YOUR_SEARCH_PARTNER_ID?w=";
        // The keyword is appended as given, and the singer parameter is added only when singer is
        // non-null.
        String url = baseUrl + keyWord +
                (singer == null ? "" : "&sg=" + singer);
        binding.ringtoneWebView.loadUrl(url);
    }

    private void purchaseVRingtone(String videoid) {
        // The video id is appended as the query value.
        String uri = "https://vring.kuyin123.com/friend/YOUR_PARTNER_ID" +
                "?videoId=" + videoid;
        binding.ringtoneWebView.loadUrl(uri);
    }

    private void purchaseIRingrone(String id) {
        // The id is passed as the wno query value.
        String uri = "https://iring.diyring.cc/friend/YOUR_PARTNER_ID" +
                "?wno=" + id;
        binding.ringtoneWebView.loadUrl(uri);
    }
}
