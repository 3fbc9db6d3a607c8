/*
 * Lists video ext beans with their title and a duration in minutes, and highlights one row as the
 * current one. Apos holds the highlighted layout position. uploadPos changes it and rebinds every
 * row, so the old row goes back to the plain icon and colors.
 */
package com.bramenix.cutmusic.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class OneDetailAdapter extends BaseQuickAdapter<VideoExtBean, BaseViewHolder> {
    public OneDetailAdapter(@Nullable List<VideoExtBean> data) {
        super(R.layout.item_onedetail,data);
    }

    /**
     * Starts at 0, so the first row is highlighted before uploadPos is ever called.
     */
    private int Apos=0;
    @Override
    protected void convert(BaseViewHolder helper, VideoExtBean item) {
        helper.setText(R.id.item_onedetail_title, item.getTitle());
        helper.setText(R.id.item_onedetail_view, item.getDuration()+"分钟");

        // Both branches set the icon and both text colors, so a recycled row never keeps the
        // highlight of the position it showed before.
        if(Apos==helper.getLayoutPosition()){
            Glide.with(mContext).load(R.mipmap.one_play_s).centerCrop().into(((ImageView) helper.getView(R.id.item_onedetail_img)));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#F0A349"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#F0A349"));
        }else{
            Glide.with(mContext).load(R.mipmap.one_play_n).centerCrop().into(((ImageView) helper.getView(R.id.item_onedetail_img)));
            helper.setTextColor(R.id.item_onedetail_title, Color.parseColor("#D8BDAF"));
            helper.setTextColor(R.id.item_onedetail_view, Color.parseColor("#D8BDAF"));
        }
    }

    public void uploadPos(int pos){
        Apos=pos;
        notifyDataSetChanged();
    }
}
