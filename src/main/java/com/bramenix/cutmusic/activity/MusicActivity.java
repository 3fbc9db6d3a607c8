/*
 * Shows a MusicListFragment under a styled top bar and forwards every activity result to the share
 * API. When a result with request code 2457 carries a non-empty "resultKey", it stores that as the
 * user token and has LoginUtils reload the profile.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.fragment.MusicListFragment;
import com.bramenix.cutmusic.util.LoginUtils;

public class MusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);

        // replace swaps in a fresh MusicListFragment on each onCreate, and commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.music_fl, new MusicListFragment()).commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Unlike MainActivity, the profile reload here is delegated to LoginUtils.getUserInfo.
        if (requestCode == 2457) {
            if (null != data) {
                try {
                    String userToken = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(userToken)) {
                        ResponseUtils.setUserToken(userToken);
                        LoginUtils.getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
