/*
 * Lists RecordBean entries with name, singer and a center-cropped cover.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.entity.RecordBean;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<RecordBean,BaseViewHolder> {

    public HistoryAdapter(List<RecordBean> data) {
        super(R.layout.item_liulan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        helper.setText(R.id.item_name, item.getMusicname());
        helper.setText(R.id.item_singer, item.getSinger());
        // Registers item_more as a child-click view, so taps on it go to the adapter's item-child
        // click listener instead of the row click.
        helper.addOnClickListener(R.id.item_more);
        Glide.with(mContext)
                .load(item.getImageurl())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.item_image));

    }

}
