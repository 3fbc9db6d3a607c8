/*
 * First home page: a vertical list of videos from category "2168", loaded through RequestGetVideo.
 * The adapter starts over an empty list, and a successful response adds its rows. Tapping a row
 * sends that row's fields to OneDetailActivity through StartPlay. A VIP banner that would open
 * RechargeActivity is hidden by updateVipBanner at view creation and on every resume.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.OneDetailActivity;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.adapter.IndexOneAdapter;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IndexOneFragment extends Fragment {
    private RecyclerView mOneViewsIndex;
    private ImageView mBannerVip;
    /**
     * Starts empty as the adapter's initial data. After a response it refers to the response rows,
     * which the click check and StartPlay read.
     */
    private List<VideoInfoBean> list = new ArrayList<>();
    private  String TAG = "IndexOneFragment";
    private IndexOneAdapter indexOneAdapter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_one, container,false);

        initView(view);
        return view;
    }

    private void initView(View view) {

        mOneViewsIndex = view.findViewById(R.id.index_one_views);
        mBannerVip = view.findViewById(R.id.vip_banner);
        // The listener is set, but updateVipBanner hides the banner right after.
        mBannerVip.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        });
        updateVipBanner();

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        indexOneAdapter = new IndexOneAdapter(list);
        mOneViewsIndex.setLayoutManager(gridLayoutManager);
        mOneViewsIndex.setFocusable(true);
        mOneViewsIndex.setNestedScrollingEnabled(false);
        mOneViewsIndex.setAdapter(indexOneAdapter);

        indexOneAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Drops clicks whose position falls outside the current list, for example a tap that
            // arrives while the list is being replaced.
            if (position >= 0 && position < list.size()) {
                StartPlay(position, list);
            }
        });
        // Sent once per view creation. The category id is passed as it stands.
        getVideoList("2168");
    }




    /**
     * Copies the row's link, id, cover, title, up-votes, duration and price fields as extras, with
     * "position" fixed at 0. params1 and params2 go out as "img" and "title". Any exception is
     * printed and swallowed, so a failure just means no screen opens.
     */
    private void StartPlay(int position, List<VideoInfoBean> videoInfoBeans) {
        try {
            if (position >= 0 && position < videoInfoBeans.size()) {
                VideoInfoBean itemInfoBean = videoInfoBeans.get(position);
                Intent intent = new Intent(getActivity(), OneDetailActivity.class);
                intent.putExtra("sourceUrl", itemInfoBean.getLink());
                intent.putExtra("sourceId", itemInfoBean.getVideoId());
                intent.putExtra("coverImage", itemInfoBean.getCoverImage());
                intent.putExtra("sourceTitle", itemInfoBean.getTitle());
                intent.putExtra("sourceViews", itemInfoBean.getUpVote());
                intent.putExtra("sourceDuration", itemInfoBean.getDuration());
                intent.putExtra("position", 0);

                intent.putExtra("priceCode", itemInfoBean.getPriceCode());
                intent.putExtra("priceTags", itemInfoBean.getPriceTags());

                intent.putExtra("img", itemInfoBean.getParams1());
                intent.putExtra("title", itemInfoBean.getParams2());
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the given category id, the body always asks for order "1" and appId "CutMusic".
     */
    public void getVideoList(String id) {

        try {
            ReqVideoBean body = new ReqVideoBean();
            body.setCategoryId(id);
            body.setOrderBy("1");
            body.setAppId("CutMusic");

            RequestGetVideo.getData ( body, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network errors are only logged, and the list keeps what it had.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {

                    // The raw response is unwrapped first, then it must pass isSuccess and carry
                    // code "0" and non-null rows. If any check fails, the list stays unchanged.
                    String res = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(res)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(res, RespVideoBean.class);

                        if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                            if (respVideoBean.getRows() != null) {

                                list.clear();
                                // The field now points at the response rows. addData appends those
                                // same rows to the adapter's data, and notifyDataSetChanged
                                // redraws the whole list.
                                list = respVideoBean.getRows();
                                indexOneAdapter.addData(list);
                                indexOneAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Hides the banner again on every resume.
        updateVipBanner();
    }

    private void updateVipBanner(){
        // Sets only GONE; nothing in this class shows the banner.
        mBannerVip.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
