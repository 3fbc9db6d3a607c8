/*
 * Screen that shows the installed app's version name under a white status bar, with a back button.
 */
package com.bramenix.cutmusic.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // my_topbar is resized to the status bar height because setStatusBar lays the page content
        // under the bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        TextView version = findViewById(R.id.about_version);
        // Example: version name 1.2.0 is shown as 版本 1.2.0.
        version.setText("版本 " + AppUtils.getAppVersionName());
    }
}
