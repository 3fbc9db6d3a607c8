/*
 * Shows the device's submitted feedback as a paged list, fetched ten rows at a time by a remote
 * request keyed by device UUID, app id and user token. initView sets up a single-column
 * RecyclerView with a scroll listener and then asks for page 1. When the last row scrolls into
 * view, the listener requests the next page while pageIndex is below totalPage. The reply callback
 * appends or replaces rows, switches between the data and empty layouts, and sets loadFlag back to
 * true so another page can be asked for. totalPage is worked out only from the first page's total.
 */
package com.bramenix.cutmusic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.FeedBackListAdapter;
import com.bramenix.cutmusic.base.DeviceUuidFactory;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "FeedBackResultActivity";

    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private LinearLayout data_message, no_message;
    private FeedBackListAdapter fbAdapter;
    /**
     * Rows shown; the scroll listener compares its size with the last visible position, so it has
     * to hold the same rows as the adapter.
     */
    private List<FeedBackBean> dataList = new ArrayList<>();
    /**
     * 1-based page being requested; raised before each later request and lowered again when that
     * page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    /**
     * Starts at 1 so no later page is asked for until the first reply supplies a real total.
     */
    private int totalPage = 1;
    private boolean loadFlag = true;
    /**
     * Lets the no-more-data prompt appear only once while this screen is open.
     */
    private boolean showMore = true;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        promptDialog = new PromptDialog(FeedBackResultActivity.this);
        //设置自定义属性
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);

        // A span count of 1 lays the grid out as a plain vertical list, and the listener below
        // reads its findLastVisibleItemPosition.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);
        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取当前最后可见的position，跟一共的数量进行对比。当到了末尾点之后继续进行下一组数据的请求。
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = " + "size " + dataList.size());
                // Fires only when the last loaded row is visible, e.g. 10 rows with last visible
                // position 9 gives 9 + 1 == 10; position 0 is excluded.
                if (currentPos > 0 && currentPos + 1 == dataList.size()) {
                    // loadFlag blocks overlapping requests and is set back to true by the reply;
                    // a failed page is taken back.
                    if (loadFlag && totalPage > pageIndex) {
                        pageIndex++;
                        getFeedBackListData();
                        // Cleared right after the asynchronous request is issued; the reply or
                        // error callback sets it back.
                        loadFlag = false;
                    } else if (loadFlag && pageIndex >= totalPage && showMore) {
                        promptDialog.showInfo("没有更多数据...");
                        showMore = false;
                    }
                }
            }
        });

        // The first load uses pageIndex 1, which also fixes total and totalPage.
        getFeedBackListData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }

    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Sends one page request built from the current pageIndex and pageSize; the callbacks below
     * update the paging fields and the list.
     */
    public void getFeedBackListData() {

        try {
            ReqFeedBackList reqFeedBackList = new ReqFeedBackList();
            // The imei field carries the device UUID as a string.
            reqFeedBackList.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            reqFeedBackList.setPageSize(String.valueOf(pageSize));
            reqFeedBackList.setPageIndex(String.valueOf(pageIndex));
            reqFeedBackList.setAppId("CutMusic");
            reqFeedBackList.setToken(ResponseUtils.getUserToken());
            RequsetFeedBack.getData(reqFeedBackList, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    // A later page that failed is asked for again on the next scroll to the end.
                    if (!loadFlag) {
                        pageIndex--;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回:" + response);
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResp)) {
                        RespFeedBackListBean listBean = new Gson().fromJson(realResp, RespFeedBackListBean.class);
                        if (listBean != null && "0".equals(listBean.getCode())) {
                            // Only the page-1 reply sets the total, so later replies cannot change
                            // the page count.
                            if (EmptyUtils.isNotEmpty(listBean.getTotal()) && pageIndex == 1) {
                                total = Integer.valueOf(listBean.getTotal());
                                // Rounds up, e.g. total 23 with pageSize 10 gives 2 + 1 = 3 pages,
                                // and total 20 gives exactly 2.
                                totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                                Log.d(TAG, "返回 -total :" + total);
                                Log.d(TAG, "返回 -totalPage :" + totalPage);
                            }
                            loadFlag = true;
                            if (listBean.getRows() != null && listBean.getRows().size() > 0) {
                                data_message.setVisibility(View.VISIBLE);
                                no_message.setVisibility(View.GONE);

                                // Page 1 replaces both the list and the adapter data; later pages
                                // are appended to both so their sizes stay equal.
                                if (pageIndex == 1) {
                                    dataList = listBean.getRows();
                                    fbAdapter.updateData(listBean.getRows());
                                } else {
                                    dataList.addAll(listBean.getRows());
                                    fbAdapter.addData(listBean.getRows());
                                }
                            }
                        } else {
                            // A reply whose code is not "0" only shows the no-more-data prompt.
                            promptDialog.showInfo("没有更多数据...");
                        }
                    } else if (!loadFlag) {
                        pageIndex--;
                        loadFlag = true;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
