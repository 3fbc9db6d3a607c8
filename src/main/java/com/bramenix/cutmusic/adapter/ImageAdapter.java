/*
 * Banner adapter for videos; each page shows a rounded cover, a title, a subtitle and a play or
 * pause icon. setPos records which page is playing and whether it plays, then redraws every page.
 * onBindView reads that state to choose each page's icon.
 */
package com.bramenix.cutmusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramenix.cutmusic.R;
import com.youth.banner.adapter.BannerAdapter;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class ImageAdapter extends BannerAdapter<VideoInfoBean, ImageAdapter.ImageHolder> {

    private String TAG = "ImageAdapter";
    private Activity activity;
    private final PromptDialog promptDialog;

    public ImageAdapter(Activity activity, List<VideoInfoBean> datas) {
        super(datas);
        this.activity = activity;
        promptDialog = new PromptDialog(activity);
    }

    /**
     * Clears and refills mDatas, then redraws every page.
     */
    public void updateData(List<VideoInfoBean> dataList) {
        //更新数据
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        return new ImageHolder(view);
    }

    /**
     * The page tied to playback; -1 matches no page, so every icon starts as play.
     */
    private int position_s = -1;
    private boolean isplay = false;

    /**
     * Crops to the view first and rounds second, so the 10-pixel corners apply to the cropped
     * bitmap.
     */
    @Override
    public void onBindView(ImageHolder holder, VideoInfoBean data, int position, int size) {
        //通过图片加载器实现圆角，你也可以自己使用自定义的ImageView，实现圆角和圆形
        Glide.with(activity)
                .load(data.getCoverImage())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(holder.imageView);

        holder.text1.setText(data.getTitle());
        // The subtitle falls back to the author when keywords are null or empty.
        holder.text2.setText(StringUtils.isEmpty(data.getKeywords()) ? data.getAuthor() : data.getKeywords());

        // Only the matching page can show the pause icon: after setPos(2, true) page 2 shows
        // ic_suspend_ and all others show ic_play; after setPos(2, false) every page shows
        // ic_play. The else branch resets recycled holders.
        if (position_s == position) {
            if (isplay) {
                holder.music_start.setImageResource(R.mipmap.ic_suspend_);
            } else {
                holder.music_start.setImageResource(R.mipmap.ic_play);
            }
        } else {
            holder.music_start.setImageResource(R.mipmap.ic_play);
        }

    }


    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView music_start;
        public TextView text1;
        public TextView text2;
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            this.music_start = view.findViewById(R.id.music_start);
            this.text1 = view.findViewById(R.id.text1);
            this.text2 = view.findViewById(R.id.text2);
        }
    }

    /**
     * notifyDataSetChanged rebinds every page, since both the old and the new playing page need a
     * new icon.
     */
    public void setPos(int pos, boolean isPlaying) {
        this.position_s = pos;
        this.isplay = isPlaying;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
