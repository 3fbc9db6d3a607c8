/*
 * Binds video info beans into list rows, putting each title into a text view and loading each
 * cover image with Glide, center-cropped.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class MusicChildListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
    public MusicChildListAdapter(@Nullable List<VideoInfoBean> data) {
        super(R.layout.item_music_child_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.item_music_child_list_title, item.getTitle());
        Glide.with(mContext).load(item.getCoverImage()).centerCrop().into(((ImageView) helper.getView(R.id.item_music_child_list_img)));
        // The first three positions get a 20dp top padding, and every other position is set back
        // to zero. The reset matters because a recycled row keeps the padding from the position it
        // showed before.
        int pos=helper.getLayoutPosition();
        if(pos==0||pos==1||pos==2){
            helper.itemView.setPadding(0, SizeUtils.dp2px(20),0,0);
        }else{
            helper.itemView.setPadding(0, 0,0,0);
        }
    }
}
