/*
 * Shows a single-column list of songs for one id that the fragment gets at creation. Each time the
 * view is made, getList asks RequestGetMusic.getHotList for the first page of 50 rows. Only a
 * response that passes ResponseUtils.isSuccess and carries rows reaches initList, which builds the
 * adapter. Tapping a row runs start, which fetches lyrics and then opens LyricActivity. Each row's
 * detail button opens a MusicInfoBottomSheet for that item instead.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.LyricActivity;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.request.RequestGetNeteaseLyric;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class HotMusicChildFragment extends Fragment {
    /**
     * Used only to tag the list request's error log.
     */
    private String TAG  = "MusicListChildFragment";
    private RecyclerView findListView;
    private HotMusicChildListAdapter musicChildListAdapter;

    /**
     * Set in onCreate from the arguments and sent as the top id of the list request.
     */
    private String id;

    /**
     * The id goes into the arguments Bundle, which an instance the system re-creates with the
     * no-argument constructor gets back; onCreate reads it from there.
     */
    public static HotMusicChildFragment getInstance(String id) {
        HotMusicChildFragment fragment = new HotMusicChildFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so instances
        // must come from getInstance.
        id = requireArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_music_child, null);

        findListView = view.findViewById(R.id.find_list_view);
        // The request goes out on every view creation, and the RecyclerView has no adapter until a
        // successful response reaches initList.
        getList(id);


        return view;
    }

    /**
     * Called only from a successful list response, so every response builds a fresh adapter over
     * the rows it returned. A span count of 1 gives one column.
     */
    private void initList(List<VideoInfoBean> listIndex) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        musicChildListAdapter = new HotMusicChildListAdapter(listIndex);
        findListView.setLayoutManager(gridLayoutManager);
        findListView.setAdapter(musicChildListAdapter);
        findListView.setFocusable(true);
        findListView.setNestedScrollingEnabled(false);

        // The click hands start the same list the adapter shows, so the position indexes the
        // matching row.
        musicChildListAdapter.setOnItemClickListener((adapter, view, position) -> {
            start(listIndex, position);
        });

    }

    /**
     * Only checks that the list is not empty, since the position comes from the adapter's click.
     * The extras id, title, img, author and link are copied from the tapped row.
     */
    private void start(List<VideoInfoBean> listIndex, int position) {
        if (listIndex.size() > 0) {
            // Logs the tapped row as JSON at error level.
            LogUtils.e(new Gson().toJson(listIndex.get(position)));
            Intent intent = new Intent(HotMusicChildFragment.this.getActivity(), LyricActivity.class);
            intent.putExtra("id", listIndex.get(position).getVideoId());
            intent.putExtra("title", listIndex.get(position).getTitle());
            intent.putExtra("img", listIndex.get(position).getCoverImage());
            intent.putExtra("author", listIndex.get(position).getAuthor());
            intent.putExtra("link", listIndex.get(position).getLink());
            // startActivity runs inside the lyric callback, so the screen opens only after that
            // request answers, with the answer passed as "lrc", and only if the user is still here.
            RequestGetNeteaseLyric.getLyric(listIndex.get(position).getVideoId(), response -> {
                intent.putExtra("lrc", response);
                if (isAdded()) {
                    startActivity(intent);
                }
            });
        }
    }





    /**
     * Inner, not static, so the detail click can reach the fragment's activity.
     */
    class HotMusicChildListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

        public HotMusicChildListAdapter(List<VideoInfoBean> data) {
            super(R.layout.item_hot_music_child_list, data);
        }


        @Override
        protected void convert(BaseViewHolder holder, VideoInfoBean item) {

            holder.setText(R.id.hot_music_title, item.getTitle());
            holder.setText(R.id.hot_music_author, item.getAuthor());
            // The rank is the layout position plus one, so the first row shows "1".
            holder.setText(R.id.hot_music_pos, String.valueOf(holder.getLayoutPosition()+1));

            // Each click builds a new bottom sheet filled with this row's item.
            holder.getView(R.id.hot_music_detail).setOnClickListener(view -> new MusicInfoBottomSheet(HotMusicChildFragment.this.getActivity()).set(item).show());
            // The video id must parse as an int. An even id such as "1024" loads the music_down
            // icon, while an odd id such as "37" or a null id loads music_up.
            if (item.getVideoId() != null && Integer.parseInt(item.getVideoId()) % 2 == 0) {
                Glide.with(mContext).load(R.mipmap.music_down).centerCrop().into((ImageView) holder.getView(R.id.hot_music_down));
            } else {
                Glide.with(mContext).load(R.mipmap.music_up).centerCrop().into((ImageView) holder.getView(R.id.hot_music_down));
            }
        }
    }

    private void downloadMusic(String songId, String songName) {
        String songPath = Environment.getExternalStorageDirectory().getPath() + "/Download";
        String songLink = "http://music.163.com/song/media/outer/url?id=" + songId + ".mp3";
        String fileName = songName + ".mp3";

        ToastUtils.showShort("正在下载中");
        DownloadUtils.download(songLink, new FileCallBack(songPath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("下载失败，正在重试。");
                downloadMusic(songId, songName);
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtils.showShort("已下载到本地");
            }
        });
    }

    /**
     * The request body fixes appId, the top id, page 1 and a page size of 50.
     */
    private void getList(String id) {
        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setTopId(id);
        musicListBean.setPageIndex(1);
        musicListBean.setPageSize(50);
        RequestGetMusic.getHotList(musicListBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and the list stays empty.
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Rows are parsed only after ResponseUtils.isSuccess accepts the raw string. Null
                // rows leave the list without an adapter.
                if (ResponseUtils.isSuccess(response)) {
                    RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                    if (respVideoBean.getRows() != null) {
                        initList(respVideoBean.getRows());
                    }

                }
            }
        });
    }
}
