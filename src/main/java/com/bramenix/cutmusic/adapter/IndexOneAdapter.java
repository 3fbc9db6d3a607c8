/*
 * Lists videos with title, watcher count, tags, duration and cover, and overlays a badge image on
 * the first two layout positions.
 */
package com.bramenix.cutmusic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class IndexOneAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public IndexOneAdapter(List<VideoInfoBean> data) {
        super(R.layout.item_index_one, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoBean item) {
        helper.setText(R.id.index_one_title, item.getTitle());
        // Appends a fixed suffix to the up-vote count, so 120 displays as "120人已观看".
        helper.setText(R.id.index_one_view, item.getUpVote() + "人已观看");
        helper.setText(R.id.index_one_tag, item.getTags());
        // The duration string is shown in index_one_all_title.
        helper.setText(R.id.index_one_all_title, item.getDuration());
        Glide.with(mContext).load(item.getCoverImage()).centerCrop()
                .placeholder(R.mipmap.img_nothing).into((ImageView) helper.getView(R.id.index_one_img));
        // Only layout positions 0 and 1 show a badge; other positions clear the one a recycled
        // row may still hold.
        switch (helper.getLayoutPosition()) {
            case 1:
                // SIZE_ORIGINAL loads the badge at its own pixel size instead of the view's size,
                // and dontAnimate skips the fade when a row is rebound.
                Glide.with(mContext).load(R.mipmap.imgs2).dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.index_one_imgs));
                break;
            case 0:
                Glide.with(mContext).load(R.mipmap.imgs1).dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.index_one_imgs));
                break;
            default:
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.index_one_imgs));
                break;
        }
    }

}
