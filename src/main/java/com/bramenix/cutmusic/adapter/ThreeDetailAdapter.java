/*
 * Lists video info beans as tags with one row marked as current. Apos holds that layout position.
 * uploadPos sets it and rebinds all rows, so the previously marked row goes back to the plain
 * colors and background.
 */
package com.bramenix.cutmusic.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ThreeDetailAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public ThreeDetailAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_threedetail,data);
    }

    /**
     * 0 by default, so the first row is marked until uploadPos is called.
     */
    private int Apos=0;
    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_threedetail_title, item.getTitle());
        SuperTextView superTextView=helper.getView(R.id.item_threedetail_tag);

        // Each branch sets the tag fill, the title color and the container background together, so
        // a recycled row shows only the state of its new position.
        if(Apos==helper.getLayoutPosition()){
            superTextView.setSolid(Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.item_threedetail_title, Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.item_threedetail_container,R.drawable.bg_three_selector);
        }else{
            superTextView.setSolid(Color.parseColor("#C5A68B"));
            helper.setTextColor(R.id.item_threedetail_title, Color.parseColor("#C5A68B"));
            helper.setBackgroundRes(R.id.item_threedetail_container,R.drawable.bg_three_unselector);
        }
    }

    public void uploadPos(int pos){
        Apos=pos;
        notifyDataSetChanged();
    }
}
