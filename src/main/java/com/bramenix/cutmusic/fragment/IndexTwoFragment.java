/*
 * Shows a two-column grid of videos fetched for one fixed remote category and opens a detail
 * screen for the tapped item. onCreateView inflates the layout, sets the banner to open
 * RechargeActivity and hides it. Each onResume then builds a new adapter over the shared list
 * field and requests the category again. The request callback points that field at the response
 * rows and hands them to the adapter. The item click handler reads the field at click time and
 * passes it to StartPlay, which packs one row into an Intent. onResume relies on onCreateView
 * having already found mOneViewsIndex.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.activity.TwoDetailActivity;
import com.bramenix.cutmusic.adapter.IndexTwoAdapter;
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

public class IndexTwoFragment extends Fragment {

    private String TAG = "IndexOneFragment";

    private RecyclerView mOneViewsIndex; //设置recycle

    private ImageView mBannerVip;
    private IndexTwoAdapter indexTwoAdapter;
    /**
     * Shared by the click handler and the request callback; the callback replaces it with the
     * response's row list, so clicks index the latest rows.
     */
    private List<VideoInfoBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_two, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mOneViewsIndex = view.findViewById(R.id.index_one_views);
        mBannerVip = view.findViewById(R.id.vip_banner);
        // The listener is set even though updateVipBanner hides the banner straight after, both
        // here and on every resume.
        mBannerVip.setOnClickListener(v -> startActivity(new Intent(getActivity(), RechargeActivity.class)));
        //隐藏vip横幅
        updateVipBanner();

    }

    /**
     * Runs on every onResume, so each resume makes a new grid adapter and sends a new request.
     */
    private void initList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        indexTwoAdapter = new IndexTwoAdapter(list);
        mOneViewsIndex.setLayoutManager(gridLayoutManager);
        mOneViewsIndex.setFocusable(true);
        mOneViewsIndex.setNestedScrollingEnabled(false);
        mOneViewsIndex.setAdapter(indexTwoAdapter);
        indexTwoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Keeps StartPlay's get() within the current list, which can be shorter than what the
            // adapter shows.
            if (position >= 0 && position < list.size()) {
                StartPlay(position, list);
            }
        });
        // The category id is sent as given; the response arrives later on the callback.
        getVideoList("2169");
    }

    /**
     * Builds the Intent for TwoDetailActivity from the row at position, with a fixed title string,
     * and catches any exception so a bad row only prints a stack trace.
     */
    private void StartPlay(int position, List<VideoInfoBean> videoList) {
        try {
            if (position >= 0 && position < videoList.size()) {
                VideoInfoBean videoInfoBean = videoList.get(position);
                Intent intent = new Intent(getActivity(), TwoDetailActivity.class);
                intent.putExtra("sourceUrl", videoInfoBean.getLink());
                intent.putExtra("sourceId", videoInfoBean.getVideoId());
                intent.putExtra("sourceItemId", videoInfoBean.getCategoryId());
                intent.putExtra("coverImage", videoInfoBean.getCoverImage());
                intent.putExtra("sourceTitle", "混音教程合集");
                intent.putExtra("sourceViews", videoInfoBean.getUpVote());
                intent.putExtra("sourceDuration", videoInfoBean.getDuration());
                intent.putExtra("position", position);
                // The price code, price tags, img and title extras come from row 0, not the tapped
                // row; row 0 exists because position passed the range check above.
                intent.putExtra("priceCode",videoList.get(0).getPriceCode());
                intent.putExtra("priceTags",videoList.get(0).getPriceTags());
                intent.putExtra("img",videoList.get(0).getParams1());
                intent.putExtra("title",videoList.get(0).getParams2());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network errors are only logged; on error, a non-success reply or empty rows, the list and
     * adapter stay as they were.
     */
    public void getVideoList(String code) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(code); //此处带合集的表id
            reqVideoBean.setOrderBy("1"); //排序方式
            reqVideoBean.setAppId("CutMusic");

            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the Gson parse both read it.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (null != respVideoBean.getRows() && respVideoBean.getRows().size() > 0) {
                            // Empties the old list object before the field is pointed at the new
                            // rows.
                            list.clear();
                            list = respVideoBean.getRows();
                            // addData appends to whatever the adapter already holds, and
                            // notifyDataSetChanged then redraws the whole grid.
                            indexTwoAdapter.addData(list); //通知数据改变
                            indexTwoAdapter.notifyDataSetChanged();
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
        initList();
        updateVipBanner();
    }

    /**
     * Always sets GONE, so the banner stays hidden after both initView and every resume.
     */
    private void updateVipBanner() {
        mBannerVip.setVisibility(View.GONE);
    }
}
