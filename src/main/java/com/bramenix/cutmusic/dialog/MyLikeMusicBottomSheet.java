/*
 * Action sheet for one collected song in MyLikeMusicActivity's list. set captures the record and
 * its position. Unlike deletes the collection entry keyed by music URL, dismisses the sheet and
 * tells the adapter to remove that position. Set-ring opens a ringtone search by name and singer,
 * and cancel only dismisses.
 */
package com.bramenix.cutmusic.dialog;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.MyLikeMusicActivity;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;

public class MyLikeMusicBottomSheet extends BottomSheetDialog {
    public static final String TAG = "MyLikeMusicBottomSheet";
    private final Activity activity;
    private Integer index;
    private MyLikeMusicActivity.MusicListAdapter adapter;

    public MyLikeMusicBottomSheet(Activity activity, MyLikeMusicActivity.MusicListAdapter adapter) {
        super(activity, R.style.BottomSheetDialog);

        this.activity = activity;
        setContentView(R.layout.layout_mylike_bottom_sheet);
        this.adapter = adapter;
    }

    public MyLikeMusicBottomSheet set(RecordBean record, Integer index) {
        this.index = index;
        findViewById(R.id.bt_unlike).setOnClickListener((View v) -> {
            // Deletes from storage before removing the row, so the list never shows a song the
            // database still holds after the tap.
            DBUtil.deleteCollect(App.getDaoSession(),record.getMusicurl());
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
