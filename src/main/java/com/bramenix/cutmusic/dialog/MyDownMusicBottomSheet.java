/*
 * Action sheet for one downloaded song. It reuses the like sheet's layout, with the unlike button
 * relabelled as delete. set binds the record and its list position. Delete removes the download
 * entry by music URL, dismisses the sheet, then has the adapter drop that position. Set-ring opens
 * a ringtone search by name and singer, and cancel only dismisses.
 */
package com.bramenix.cutmusic.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.DownLoadMusicAdapter;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;

public class MyDownMusicBottomSheet extends BottomSheetDialog {
    public static final String TAG = "MyLikeMusicBottomSheet";
    private final Activity activity;
    /**
     * Stored for reference only; the listeners use the index parameter captured by set.
     */
    private Integer index;
    private DownLoadMusicAdapter adapter;

    public MyDownMusicBottomSheet(Activity activity, DownLoadMusicAdapter adapter) {
        super(activity, R.style.BottomSheetDialog);

        this.activity = activity;
        setContentView(R.layout.layout_mylike_bottom_sheet);
        this.adapter = adapter;
    }

    public MyDownMusicBottomSheet set(RecordBean record, Integer index) {
        // Each call replaces all three listeners, so the sheet acts on the latest record and
        // index.
        this.index = index;
        ((TextView)findViewById(R.id.bt_unlike_txt)).setText("删除");
        findViewById(R.id.bt_unlike).setOnClickListener((View v) -> {
            DBUtil.deleteDownLoad(App.getDaoSession(),record.getMusicurl());
            dismiss();
            adapter.doRemove(index);
        });
        findViewById(R.id.bt_cancel).setOnClickListener((View v) -> {
            dismiss();
        });
        findViewById(R.id.bt_set_ring).setOnClickListener((View v) -> {
            dismiss();
            RingtonePurchaseDialog buyDialog = new RingtonePurchaseDialog(getContext());
            buyDialog.searchRingtone(record.getMusicname(), record.getSinger());
            buyDialog.show();
        });

        return this;
    }
}
