/*
 * Shows a paged three-column grid of playlists for one search keyword, 18 per page, and opens
 * SongSheetActivity for a tapped item. The keyword comes from the arguments in onCreate.
 * onCreateView builds the adapter over videoInfoList, requests page 1, and wires load-more and
 * clicks. The getList callback replaces the data for page 1 and appends it for later pages. It
 * also sets canLoadMore, which the delayed load-more step reads to decide whether to fetch the
 * next page or end loading.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.SongSheetActivity;
import com.bramenix.cutmusic.adapter.MusicChildListAdapter;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MusicListChildFragment extends Fragment {
    private String TAG = "MusicListChildFragment";
    private RecyclerView findListView;

    private String title;
    private MusicChildListAdapter musicChildListAdapter;
    /**
     * Starts false. Each successful response sets it true when rows come back, or false when they
     * are null.
     */
    private boolean canLoadMore = false;
    /**
     * A 1-based page index sent as pageIndex; the load-more step raises it by one before each
     * further request.
     */
    private int page = 1;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();


    /**
     * The title is used as the search keyword for every page. It goes into the arguments Bundle,
     * so an instance the system re-creates gets it back in onCreate.
     */
    public static MusicListChildFragment getInstance(String title) {
        MusicListChildFragment fragment = new MusicListChildFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so instances must be created through
        // getInstance.
        title = requireArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list_child, null);
        findListView = view.findViewById(R.id.find_list_view);

        // Three columns; a full page of 18 rows fills six grid rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        musicChildListAdapter = new MusicChildListAdapter(videoInfoList);
        // Requested before the adapter is attached; the callback writes to musicChildListAdapter,
        // which already exists. A view made again starts over at page 1, which replaces the rows
        // kept in videoInfoList.
        page = 1;
        getList(title, page);
        findListView.setLayoutManager(gridLayoutManager);
        findListView.setAdapter(musicChildListAdapter);
        findListView.setFocusable(false);
        findListView.setNestedScrollingEnabled(false);

        musicChildListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // canLoadMore is true after a page that returned rows, so load-more asks for the
                // next page. If the last response had null rows, load-more ends and canLoadMore is
                // set true again, so a later request retries.
                findListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canLoadMore) {
                            page += 1;
                            getList(title, page);
                            // Marks load-more complete as soon as the request is sent, before its
                            // rows arrive.
                            musicChildListAdapter.loadMoreComplete();
                        } else {
                            canLoadMore = true;
                            musicChildListAdapter.loadMoreEnd();
                        }
                    }
                }, 1500);
            }
        });

        musicChildListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The range check uses videoInfoList, the list the adapter was built on, so start
            // reads the row that was tapped.
            if (position >= 0 && position < videoInfoList.size()) {
                start(position);
            }
        });
        return view;
    }

    private void start(int position) {
        if (videoInfoList.size() > 0) {
            Intent intent = new Intent(getActivity(), SongSheetActivity.class);
            intent.putExtra("topId", videoInfoList.get(position).getVideoId());
            intent.putExtra("title", videoInfoList.get(position).getTitle());
            intent.putExtra("img", videoInfoList.get(position).getCoverImage());
            startActivity(intent);
        }
    }

    /**
     * currentpage is final so the callback can tell page 1, which replaces the data, from later
     * pages, which append: page 3's rows go after pages 1 and 2.
     */
    private void getList(String title, final int currentpage) {

        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setKeyword(title);
        musicListBean.setPageIndex(currentpage);
        musicListBean.setPageSize(18);

        RequestGetMusic.getPlayList(musicListBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and canLoadMore keeps its previous value.
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ResponseUtils.isSuccess(response)) {
                    RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                    // A non-null but empty row list still sets canLoadMore true; only null rows
                    // stop further pages.
                    if (null != respVideoBean.getRows()) {
                        canLoadMore = true;
                        if (currentpage == 1) {
                            musicChildListAdapter.replaceData(respVideoBean.getRows());
                        } else {
                            musicChildListAdapter.addData(respVideoBean.getRows());
                        }

                        musicChildListAdapter.notifyDataSetChanged();
                    } else {
                        canLoadMore = false;
                    }
                }
            }
        });
    }

}
