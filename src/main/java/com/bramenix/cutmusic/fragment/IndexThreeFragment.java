/*
 * Third home page with two lists fed from separate requests. A horizontal strip (mOneViewsIndex,
 * indexMoreAdapter, list) gets category "2172" as type "2", and a vertical list (mThreeViewsIndex,
 * indexThreeAdapter, three_list) gets "2170" as type "1". initView builds the vertical list's
 * adapter and sends both requests. The strip's adapter is built by initList, which runs in
 * onResume, so type "2" responses depend on indexMoreAdapter existing by then. Each response keeps
 * at most one row, and a tap on either list goes through StartPlay to OneDetailActivity.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.OneDetailActivity;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.adapter.IndexThreeAdapter;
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

public class IndexThreeFragment extends Fragment {
    private RecyclerView mOneViewsIndex;
    private ImageView mBannerVip;
    private RecyclerView mThreeViewsIndex;
    /**
     * Rows for the horizontal strip, read by indexMoreAdapter and its click handler.
     */
    private List<VideoInfoBean> list = new ArrayList<>();
    /**
     * Rows for the vertical list, read by indexThreeAdapter and its click handler.
     */
    private List<VideoInfoBean> three_list = new ArrayList<>();

    private  String TAG = "IndexOneFragment";
    /**
     * Created in initList, so it is replaced on every resume.
     */
    private IndexThreeAdapter indexMoreAdapter;
    private IndexThreeAdapter indexThreeAdapter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_three, container,false);

        initView(view);
        return view;
    }

    private void initView(View view) {

        mOneViewsIndex = view.findViewById(R.id.index_one_views);
        mBannerVip = view.findViewById(R.id.vip_banner);
        mBannerVip.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        });
        // The banner is hidden as soon as the view is made.
        updateVipBanner();
        mThreeViewsIndex = view.findViewById(R.id.index_three_views);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);

        indexThreeAdapter = new IndexThreeAdapter(three_list);
        mThreeViewsIndex.setLayoutManager(gridLayoutManager);
        mThreeViewsIndex.setFocusable(true);
        mThreeViewsIndex.setNestedScrollingEnabled(false);

        mThreeViewsIndex.setAdapter(indexThreeAdapter);

        indexThreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No bounds check here, because StartPlay checks the position itself.
                StartPlay(position, three_list);
            }
        });

        // The two requests are independent, and their responses may arrive in either order. The
        // type argument picks the list each response fills.
        getVideoList("2172", "2");
        getVideoList("2170","1");
    }

    /**
     * Runs on every resume and builds a new strip adapter over whatever list holds at that moment.
     */
    private void initList() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        indexMoreAdapter = new IndexThreeAdapter(list);
        mOneViewsIndex.setLayoutManager(gridLayoutManager);
        // Unlike the vertical list, the strip is not focusable and keeps nested scrolling on.
        mOneViewsIndex.setFocusable(false);
        mOneViewsIndex.setNestedScrollingEnabled(true);

        mOneViewsIndex.setAdapter(indexMoreAdapter);

        indexMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0 && position < list.size()) {
                    StartPlay(position, list);
                }
            }
        });

    }

    /**
     * Copies the row's fields as extras, sending the category id as "sourceItemId" and fixing
     * "position" at 0. Exceptions are printed and swallowed, so a failure just means no screen
     * opens.
     */
    private void StartPlay(int position, List<VideoInfoBean> videoInfoBeans) {
        try {
            if (position >= 0 && position < videoInfoBeans.size()) {
                VideoInfoBean itemInfoBean = videoInfoBeans.get(position);
                Intent intent = new Intent(getActivity(), OneDetailActivity.class);
                intent.putExtra("sourceUrl", itemInfoBean.getLink());
                intent.putExtra("sourceId", itemInfoBean.getVideoId());
                intent.putExtra("sourceItemId", itemInfoBean.getCategoryId());
                intent.putExtra("coverImage", itemInfoBean.getCoverImage());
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
     * Both calls share order "1" and appId "CutMusic". Only the category id and the target type
     * differ.
     */
    public void getVideoList(String id, String type) {

        try {
            ReqVideoBean body = new ReqVideoBean();
            body.setCategoryId(id);
            body.setOrderBy("1");
            body.setAppId("CutMusic");

            RequestGetVideo.getData ( body, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {

                    // The response is unwrapped first, then must pass isSuccess and carry code "0"
                    // and non-null rows before either list changes.
                    String res = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(res)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(res, RespVideoBean.class);

                        if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                            if (respVideoBean.getRows() != null) {
                                // only the first row is shown
                                int count = Math.min(1, respVideoBean.getRows().size());

                                // "1" fills the vertical list and "2" fills the strip. Any other
                                // type changes nothing.
                                switch (type) {
                                    case "1":
                                        three_list.clear();
                                        // subList returns a view backed by the response's row
                                        // list, which the field and the adapter then both use.
                                        three_list = respVideoBean.getRows().subList(0, count);
                                        indexThreeAdapter.addData(three_list);
                                        indexThreeAdapter.notifyDataSetChanged();
                                        break;
                                    case "2":
                                        list.clear();
                                        list = respVideoBean.getRows().subList(0, count);
                                        indexMoreAdapter.addData(list);
                                        indexMoreAdapter.notifyDataSetChanged();
                                        break;
                                }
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
        // The strip adapter is rebuilt before the banner is hidden again.
        initList();
        updateVipBanner();
    }

    private void updateVipBanner(){
        // Sets only GONE; nothing in this class shows the banner.
        mBannerVip.setVisibility(View.GONE);
    }

}
