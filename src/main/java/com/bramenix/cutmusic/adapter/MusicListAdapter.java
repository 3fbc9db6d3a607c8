/*
 * Binds each video info bean into an item_music_list row, showing its title and a center-cropped
 * cover loaded with Glide. The title and image views are looked up by the item_music_child_list
 * ids.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public MusicListAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_music_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_music_child_list_title, item.getTitle());
        // Loading into the row's image view replaces whatever cover a recycled row was still
        // showing.
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into(((ImageView) helper.getView(R.id.item_music_child_list_img)));
    }
}
