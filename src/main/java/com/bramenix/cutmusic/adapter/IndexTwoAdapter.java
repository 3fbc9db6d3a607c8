/*
 * Lists videos as a title with a center-cropped cover in item_index_two rows, using img_nothing as
 * the placeholder.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class IndexTwoAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public IndexTwoAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_index_two, data);
    }

    /**
     * Each bind starts a new Glide load that replaces the recycled view's earlier request, so
     * covers stay with their rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.index_two_title, item.getTitle());
        Glide.with(mContext).load(item.getCoverImage()).centerCrop()
                .placeholder(R.mipmap.img_nothing).into((ImageView) helper.getView(R.id.index_two_img));
    }

}
