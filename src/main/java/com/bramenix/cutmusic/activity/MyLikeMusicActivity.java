/*
 * Lists the liked songs from the local database in a RecyclerView. onCreate inflates the layout
 * through data binding, passes itself as the activity variable, styles the bars and loads the rows
 * with DBUtil from the App session, so App.onCreate must already have opened the database. Each
 * adapter creates one bottom sheet and passes itself to it, and doRemove is the adapter's public
 * way to drop a row by position.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.databinding.MyLikeMusicBinding;
import com.bramenix.cutmusic.dialog.MyLikeMusicBottomSheet;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;

import java.util.List;

/**
 * 我喜欢的音乐: the liked songs, newest first. A row's detail button opens MyLikeMusicBottomSheet
 * (unlike, set ringtone).
 */
public class MyLikeMusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLikeMusicBinding binding = DataBindingUtil.setContentView(this, R.layout.my_like_music);
        binding.setActivity(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(binding.myTopbar, this);

        binding.listMusic.setLayoutManager(new LinearLayoutManager(this));
        binding.listMusic.setAdapter(new MusicListAdapter(DBUtil.getAllCollect(App.getDaoSession()), this));
    }

    public static class MusicListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

        /**
         * One sheet serves every row; set is given the clicked song and its position before each
         * show.
         */
        private final MyLikeMusicBottomSheet sheet;

        public MusicListAdapter(List<RecordBean> data, Activity activity) {
            super(R.layout.item_song_sheet_list, data);
            sheet = new MyLikeMusicBottomSheet(activity, this);
        }

        /**
         * The Integer unboxes to the row position passed to the adapter's remove, which drops that
         * row.
         */
        public void doRemove(Integer index) {
            remove(index);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordBean item) {
            helper.setText(R.id.text_title, item.getMusicname());
            helper.setText(R.id.text_singer, item.getSinger());
            ImageView cover = helper.getView(R.id.img_preview);
            Glide.with(mContext).load(item.getImageurl()).into(cover);
            // getLayoutPosition runs inside the listener at click time, so the position stays
            // correct after earlier rows have been removed.
            helper.getView(R.id.bt_detail).setOnClickListener(v ->
                    sheet.set(item, helper.getLayoutPosition()).show());
        }
    }
}
