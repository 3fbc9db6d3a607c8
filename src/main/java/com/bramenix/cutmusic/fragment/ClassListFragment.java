/*
 * Shows, in a single-column list, the extension entries fetched for one itemId and hands them to
 * the hosting OneDetailActivity, which plays the entry chosen. onCreateView reads the arguments
 * and calls initView, which starts the request, builds the adapter over videoInfoList and sets the
 * click rule. endTime holds the user's access expiry in milliseconds. It starts at 0 and changes
 * only when a paySuccess MessageEvent runs getUserFunction. onDestroy unregisters the fragment
 * from the default EventBus.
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
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.OneDetailActivity;
import com.bramenix.cutmusic.adapter.OneDetailAdapter;
import com.bramenix.cutmusic.bean.MessageEvent;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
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
public class ClassListFragment extends Fragment {

    private RecyclerView mRvAssess;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set in onCreateView and cast to OneDetailActivity in the click and response callbacks, so
     * this fragment must be hosted by that activity.
     */
    private Activity activity;
    private final String TAG = "ClassListFragment";
    //数据源
    private List<VideoExtBean> videoInfoList = new ArrayList<>();
    private OneDetailAdapter classAdapter;
    private String itemId;
    private String codeId;
    /**
     * Access expiry in epoch milliseconds, as parsed in getUserFunction; while it stays 0 the
     * current time is always later, so clicks fall through to the login check.
     */
    private long endTime = 0;


    /**
     * itemId selects the list requested in initView. codeId is the product code refreshed after a
     * payment event. Both are kept in the arguments, which a recreated fragment gets back.
     */
    public static ClassListFragment getList(String itemId, String codeId) {
        ClassListFragment one = new ClassListFragment();
        Bundle args = new Bundle();
        args.putString("itemId", itemId);
        args.putString("codeId", codeId);
        one.setArguments(args);
        return one;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        activity = getActivity();
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from getList.
        itemId = requireArguments().getString("itemId");
        codeId = requireArguments().getString("codeId");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mRvAssess = view.findViewById(R.id.assess_rv);
        // A span count of 1 makes the grid lay items out as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        //获取数据
        getVideoExtList(itemId);
        // The request above answers asynchronously, so this logs endTime before any response has
        // arrived.
        Log.e(TAG, "setTime: " + endTime);


        // The adapter is built over videoInfoList, and the response callback passes that same list
        // to the activity after adding rows through the adapter.
        classAdapter = new OneDetailAdapter(videoInfoList);

        mRvAssess.setLayoutManager(gridLayoutManager);
        mRvAssess.setAdapter(classAdapter);
        mRvAssess.setFocusable(true);
        mRvAssess.setNestedScrollingEnabled(true);

        // Checked in order: an expiry still ahead of now (say endTime one hour after the current
        // time) plays at once; a past or unset expiry with nobody logged in starts the login flow
        // and plays nothing; otherwise the logged-in user plays too. Taps pass true to
        // updateVideoInfo, while the load callback passes false.
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 未到期可直接播放
                if (endTime >= System.currentTimeMillis()) {
                    ((OneDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true);
                } else if (!ResponseUtils.isLogin()) {//未登录跳转登录
                    LoginUtils loginUtils = new LoginUtils(getActivity());
                    loginUtils.authLogin();

                } else {
                    ((OneDetailActivity) activity).updateVideoInfo(position, videoInfoList, classAdapter, true);
                }

            }
        });


    }

    /**
     * 获取视频扩展列表数据
     *
     * @param videoId
     */
    public void getVideoExtList(String videoId) {
        try {
            ReqVideoExtBean videoExtReq = new ReqVideoExtBean();
            videoExtReq.setVideoId(videoId);
            // The request carries the fixed app id CutMusic, the same value getUserFunction sends.
            videoExtReq.setAppId("CutMusic");
            RequestGetVideo.geVideoExt(videoExtReq, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body goes through getRealResponse, and that result is both checked by
                    // isSuccess and parsed by Gson.
                    String respReal = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respReal)) {
                        RespVideoExtBean resp = new Gson().fromJson(respReal, RespVideoExtBean.class);
                        // A null rows field leaves the list and the detail page untouched, as do a
                        // failed isSuccess check and onError, which only logs.
                        if (resp.getRows() != null) {
                            // notifyDataSetChanged after addData redraws every row, not only the
                            // appended ones.
                            classAdapter.addData(resp.getRows());
                            classAdapter.notifyDataSetChanged();
                            // 将第一个课程交给详情页
                            ((OneDetailActivity) activity).updateVideoInfo(0, videoInfoList, classAdapter, false);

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
     * the old value, so clicks keep following the previous expiry.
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
                            // getTime turns the parsed date into epoch milliseconds, the unit the
                            // click handler compares with System.currentTimeMillis.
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
     * POSTING runs this on the thread that posts the event, with no thread switch. Only the code
     * paySuccess together with a non-empty codeId (the product code from getList) starts the
     * refresh; any other event is ignored.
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
        // After this the fragment receives no more MessageEvents, so no payment refresh starts for
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
