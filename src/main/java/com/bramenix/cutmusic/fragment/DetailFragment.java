/*
 * Shows one image, whose URL comes from the fragment arguments, and opens a full-screen viewer of
 * it when tapped. getUrl stores the URL, onCreateView reads it back, and initView loads a resized
 * copy into the rounded view and registers this fragment as its click listener.
 */
package com.bramenix.cutmusic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;

public class DetailFragment extends Fragment implements View.OnClickListener {
    private String img_url = "";
    private RoundedImageView mDetailImgService;

    public static DetailFragment getUrl(String img_url) {
        DetailFragment detailFragment = new DetailFragment();
        // Kept in the arguments, which the system hands back to a recreated fragment.
        Bundle args = new Bundle();
        args.putString("img_url", img_url);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);
        // requireArguments throws if the fragment was built without the arguments getUrl sets.
        img_url = requireArguments().getString("img_url");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mDetailImgService = view.findViewById(R.id.service_detail_img);
        mDetailImgService.setOnClickListener(this);
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than this fragment's. The appended query asks the image host for a resized copy
        // at width 540, height 8740 and quality 70. SIZE_ORIGINAL keeps the bitmap at the size it
        // arrives in rather than scaling it to the view.
        Glide.with(App.getContext())
                .asBitmap()
                .load(img_url+"?x-oss-process=image/resize,m_fill,w_540,h_8740/quality,q_70")
                .placeholder(R.drawable.start_page) //设置占位图
                .error("https://cdn.example/images/load_error.png") //设置错误图片
                .dontAnimate()
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                .into(mDetailImgService);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The viewer gets the bare img_url, without the resize query, and mDetailImgService as its
        // source view.
        if (id == R.id.service_detail_img) {
            new XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议设置这个，关闭的时候会将弹窗销毁，不会留内存
                    .asImageViewer(mDetailImgService, img_url,  false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK, new SmartGlideImageLoader(true,R.drawable.start_page), new OnImageViewerLongPressListener() {
                        @Override
                        public void onLongPressed(BasePopupView popupView, int position) {

                        }
                    })
                    .show();
        }
    }

}
