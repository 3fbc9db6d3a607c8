/*
 * Banner adapter that shows one local drawable per DataBean, taken from its imageRes field.
 */
package com.bramenix.cutmusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class Image1Adapter extends BannerAdapter<DataBean, Image1Adapter.ImageHolder> {

    private Activity mactivity;

    public Image1Adapter(Activity activity, List<DataBean> datas) {
        super(datas);
        mactivity = activity;
    }
    /**
     * Copies the given items into the banner's own mDatas and redraws; passing mDatas itself would
     * leave it empty, since it is cleared first.
     */
    public void updateData(List<DataBean> dataList) {
        //更新数据
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps banner_image's layout params
        // without adding the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        holder.imageView.setImageResource(data.imageRes);
    }
    /**
     * Holds the single ImageView, looked up once per created holder.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
        }
    }

}
