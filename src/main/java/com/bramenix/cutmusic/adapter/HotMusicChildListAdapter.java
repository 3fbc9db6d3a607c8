/*
 * Renders a ranked list of videos, each with title, author, a 1-based rank and an up or down arrow
 * icon.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class HotMusicChildListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public HotMusicChildListAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_hot_music_child_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.hot_music_title, item.getTitle());
        helper.setText(R.id.hot_music_author, item.getAuthor());
        // The rank is the layout position plus one, so the first row shows "1".
        helper.setText(R.id.hot_music_pos, String.valueOf(helper.getLayoutPosition() + 1));
        helper.getView(R.id.hot_music_detail).setOnClickListener((v -> {
        }));
        // The icon follows videoId parity: "42" is even and shows music_down, while "7" or a null
        // id shows music_up. A non-numeric id makes parseInt throw NumberFormatException, which
        // nothing here catches.
        if (item.getVideoId() != null && Integer.parseInt(item.getVideoId()) % 2 == 0) {
            Glide.with(mContext)
                    .load(R.mipmap.music_down)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.hot_music_down));
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.music_up)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.hot_music_down));
        }
    }
    
}
