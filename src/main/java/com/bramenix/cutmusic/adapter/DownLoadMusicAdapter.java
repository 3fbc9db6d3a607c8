/*
 * Binds RecordBean rows to a title, a singer and a cover image. A row's detail button opens one
 * bottom sheet shared by all rows. Tapping a row queues its track, plays it and calls the host
 * activity's toYujian.
 */
package com.bramenix.cutmusic.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.dialog.MyDownMusicBottomSheet;
import com.bramenix.cutmusic.entity.RecordBean;

import java.util.List;

public class DownLoadMusicAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    private Activity activity;
    private MyDownMusicBottomSheet sheet;

    public DownLoadMusicAdapter(List<RecordBean> data, Activity activity) {
        super(R.layout.item_song_sheet_list, data);
        this.activity = activity;
        // One sheet instance is reused for every row; each click passes the item and its position
        // to set() before show().
        sheet = new MyDownMusicBottomSheet(activity, this);
    }

    /**
     * Removes the row at this adapter position through BaseQuickAdapter.remove.
     */
    public void doRemove(Integer position) {
        remove(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        // The try covers only binding; the click lambdas run later, outside it, so their
        // exceptions are not caught here.
        try {
            helper.setText(R.id.text_title, item.getMusicname());
            helper.setText(R.id.text_singer, item.getSinger());
            Log.d("cyj", "convert: " + item);
            // The isShowing check stops repeated clicks from reopening the sheet.
            helper.getView(R.id.bt_detail).setOnClickListener(v -> {
                if (!sheet.isShowing()) {
                    // The layout position is read at click time, not at bind time.
                    sheet.set(item, helper.getLayoutPosition()).show();
                }
            });
            ImageView cover = helper.getView(R.id.img_preview);
            Glide.with(activity).load(item.getImageurl()).into(cover);
            // addOne inserts the converted track at the current queue index and play() then starts
            // that track; the cast requires the adapter's activity to be a MainActivity.
            helper.itemView.setOnClickListener((view -> {
                PlayerBean.addOne(RecordBean.toMusicBean(item));
                PlayerBean.play();
                ((MainActivity)activity).toYujian();
            }));
        }catch (Exception e) {
            Log.e(TAG, "convert: ", e);
        }
    }

}
