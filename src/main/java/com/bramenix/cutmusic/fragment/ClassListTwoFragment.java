/*
 * Shows a two-column grid of the videos in one category and hands them to the hosting
 * TwoDetailActivity, which plays the item chosen. getList stores itemId, codeId and a starting
 * index in plain fields. onCreateView then calls initView, which sets up the adapter and click
 * rule before getVideoList fetches the rows. Whether a tap plays depends on endTime (the access
 * expiry in milliseconds), on login state and, when ads are on for non-VIP users, on a rewarded
 * ad. endTime starts at 0 and is refreshed only after a paySuccess MessageEvent.
 */
package com.bramenix.cutmusic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.TwoDetailActivity;
import com.bramenix.cutmusic.adapter.IndexTwoAdapter;
import com.bramenix.cutmusic.bean.MessageEvent;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestUserFuction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程标题
 */
public class ClassListTwoFragment extends Fragment {

    private RecyclerView mRvAssess;
    private GridLayoutManager gridLayoutManager;
    /**
     * Static, so every instance of this class shares it, and it holds the host of whichever
     * instance last ran onCreateView.
     */
    static Activity activity;
    private final String TAG = "ClassListFragment";
    //数据源
    List<VideoInfoBean> videoInfoList = new ArrayList<>();
    IndexTwoAdapter classAdapter;
    private String itemId;
    /**
     * Index of the item handed to the activity once the list loads, instead of the first item.
     */
    private int Progress;
    private String codeId;
    /**
     * Access expiry in epoch milliseconds; at 0 every click falls past the first branch of the
     * click rule.
     */
    long endTime = 0;

    /**
     * Values go into fields rather than arguments, so these three come only from this factory
     * call.
     */
    public static ClassListTwoFragment getList(String itemId, String codeId, int position) {
        ClassListTwoFragment one = new ClassListTwoFragment();
        one.itemId = itemId;
        one.codeId = codeId;
        one.Progress = position;
        return one;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list_two, container, false);
        activity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mRvAssess = view.findViewById(R.id.assess_rv);
        // A span count of 2 lays items out two per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        Log.e(TAG, "setTime: " + endTime);
        classAdapter = new IndexTwoAdapter(videoInfoList);
        mRvAssess.setLayoutManager(gridLayoutManager);
        mRvAssess.setAdapter(classAdapter);
        mRvAssess.setFocusable(true);
        mRvAssess.setNestedScrollingEnabled(true);

        // Checked in order: an expiry still ahead of now plays at once; otherwise a logged-out
        // user is sent to login; otherwise, with ads enabled and a non-VIP user, a confirm dialog
        // offers a rewarded ad; otherwise the item plays directly. A VIP user, or anyone while ads
        // are off, therefore plays without an ad.
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 未到期可直接播放
                if (endTime >= System.currentTimeMillis()) {
                    ((TwoDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true);
                } else if (!ResponseUtils.isLogin()) {//未登录跳转登录
                    LoginUtils loginUtils = new LoginUtils(getActivity());
                    loginUtils.authLogin();
                } else if (InitAdConfig.isOpenAdFlag() && !ResponseUtils.isVipUser()) {
                    // 非会员需看完激励广告才能播放
                    SelectDialog.show(getContext(), "温馨提示", "此功能需要观看广告解锁", "确定", (dialog, which) -> {
                        // A new ad helper is made for each confirmed tap, tagged with the string
                        // ClassListFragment, and the item plays only from onSuccess. The Cancel
                        // button, or dismissing the dialog (allowed by setCanCancel), closes it
                        // without playing.
                        AdToponUtils adToponUtils = new AdToponUtils(getActivity(), getContext(), "ClassListFragment");
                        adToponUtils.getPlatformAdVideo(new AdToponUtils.VideoListener() {
                            @Override
                            public void onSuccess() {
                                ((TwoDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true);
                            }
                        });
                    }, "取消", (dialog, which) -> {

                    }).setCanCancel(true);
                } else {
                    ((TwoDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true);
                }
            }
        });
        // Fetched after the adapter and listener exist, so the response callback finds
        // classAdapter already set.
        getVideoList(itemId);

    }

    /**
     * 获取分类列表数据
     *
     * @param categoryId
     */
    public void getVideoList(String categoryId) {
        try {
            ReqVideoBean videoReq = new ReqVideoBean();
            // The list is requested by category, with this fragment's itemId used as the category
            // id.
            videoReq.setCategoryId(categoryId);
            videoReq.setAppId("CutMusic");
            RequestGetVideo.getData(videoReq, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String respReal = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respReal)) {
                        RespVideoBean resp = new Gson().fromJson(respReal, RespVideoBean.class);
                        // A null rows field changes nothing; otherwise the rows are appended and
                        // the activity gets index Progress within videoInfoList, the list the
                        // adapter was built over.
                        if (resp.getRows() != null) {
                            classAdapter.addData(resp.getRows());
                            classAdapter.notifyDataSetChanged();
                            ((TwoDetailActivity) activity).updateVideoInfo(Progress, videoInfoList, classAdapter, false);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here; the
            // callbacks run later, outside this try.
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * Asks the server for the user's access to productCode using the stored token. Only a
     * successful response with a non-empty endDate changes endTime; errors are logged and leave
     * the old value.
     */
    private void getUserFunction(String productCode, boolean isSuccess) {
        try {
            ReqUserFuction info = new ReqUserFuction();
            info.setAppId("CutMusic");
            info.setToken(ResponseUtils.getUserToken());
            info.setProductCode(productCode);
            RequestUserFuction.getUserFunction(info, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String respReal = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respReal)) {
                        RespReqUserFuctionBean resp = new Gson().fromJson(respReal, RespReqUserFuctionBean.class);
                        if (!StringUtils.isEmpty(resp.getData().getEndDate())) {
                            Date date = TimeUtils.string2Date(resp.getData().getEndDate());
                            // getTime gives epoch milliseconds, the unit the click rule compares
                            // with System.currentTimeMillis.
                            endTime = date.getTime();
                            Log.e(TAG, "fragment到期时间戳: " + endTime);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this on the posting thread. Only the code paySuccess with a non-empty codeId
     * starts the refresh; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent messageEvent) {
        messageEvent.getMessage();
        String code = messageEvent.getCode();
        if ("paySuccess".equals(code) && !StringUtils.isEmpty(codeId)) {
            getUserFunction(codeId, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // After this no further MessageEvents reach the fragment, so no payment refresh starts
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
