/*
 * Shows one song sheet: a header with the title and cover passed in the launching intent, and a
 * single-column list of songs fetched by topId. initView reads the extras, starts getList, and
 * connects the RecyclerView to SongSheetListAdapter over the shared list field. getList's response
 * appends rows through the adapter. Tapping a row fetches that song's lyric first, and only then
 * opens LyricActivity with the song fields and the lyric as extras; each row's detail button opens
 * a bottom sheet. A login result arriving through onActivityResult stores the returned token and
 * refreshes the cached user profile.
 */
package com.bramenix.cutmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.request.RequestGetNeteaseLyric;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SongSheetActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "SongSheetActivity";

    private TextView          mSheetTitleSong;
    private RecyclerView      mSheetRvSong;
    private RoundedImageView  mSheetImgSong;     //封面图
    private ImageView         mBackIv;
    private ImageView         mSearch;
    private View              mTopbarMy;
    private SongSheetListAdapter songSheetListAdapter;
    /**
     * start reads rows from this list by position, so it has to hold the same rows the adapter
     * shows; the adapter is built on this very list in initView.
     */
    private List<VideoInfoBean> list = new ArrayList<>();//音乐列表发送到LyricActivity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_sheet);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_000000, false);
        initView();
    }

    private void initView(){

        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);

        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mSearch = findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        mSheetImgSong = findViewById(R.id.song_sheet_img);
        mSheetRvSong = findViewById(R.id.song_sheet_rv);
        mSheetTitleSong = findViewById(R.id.song_sheet_title);

        // Any of these extras may be missing. An empty title or cover leaves the layout's defaults
        // in place, while topId is passed on to getList even when null.
        String topId = getIntent().getStringExtra("topId");
        String title = getIntent().getStringExtra("title");
        String img = getIntent().getStringExtra("img");

        if(!StringUtils.isEmpty(title)){
            mSheetTitleSong.setText(title);
        }
        if(!StringUtils.isEmpty(img)){
            Glide.with(this).load(img).into(mSheetImgSong);
        }
        // The request goes out before the adapter below is created, and its response handler calls
        // songSheetListAdapter, so the adapter must be assigned before any response is handled.
        getList(topId);
        // A grid with a span count of 1 lays the songs out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        songSheetListAdapter = new SongSheetListAdapter(this, list, false);
        mSheetRvSong.setLayoutManager(layoutManager);
        mSheetRvSong.setAdapter(songSheetListAdapter);
        // A negative position is ignored, so only a real row index reaches start.
        songSheetListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0) {
                start(position);
            }
        });
        initAnimation();
    }

    private void initAnimation(){
        FrameLayout layout = findViewById(R.id.container_song_pic);
        AppBarLayout appBarLayout = findViewById(R.id.layout_app_bar);
        // Fade the cover out as the app bar collapses past 100px
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if(verticalOffset < -100){
                // Alpha is (500 + verticalOffset) / 400, so it still equals 1 at the threshold:
                // an offset of -200 gives 300/400 = 0.75, and from -500 onward it is clamped to 0.
                layout.setAlpha(Math.max((100 + verticalOffset + 400) / (400f), 0));
            }else{
                layout.setAlpha(1);
            }
        });
    }

    /**
     * Builds the LyricActivity intent from the tapped row, then asks for the lyric. The activity
     * is started only inside that callback, after the lyric text is added as the lrc extra. With
     * an empty list nothing happens, which covers taps made before getList has returned.
     */
    private void start(int position){
        if(list.size() > 0){
            Intent intent = new Intent(this, LyricActivity.class);
            intent.putExtra("id", list.get(position).getVideoId());
            intent.putExtra("title", list.get(position).getTitle());
            intent.putExtra("img", list.get(position).getCoverImage());
            intent.putExtra("author", list.get(position).getAuthor());
            intent.putExtra("link", list.get(position).getLink());
            // Each tap sends its own lyric request, and each reply starts its own LyricActivity.
            RequestGetNeteaseLyric.getLyric(list.get(position).getVideoId(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    intent.putExtra("lrc", s);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Calls back with the plain lyric text for a song id, or with "" on a network error or when
     * the song has no lyric.
     */
    private void getLyric(String id, ValueCallback<String> callback){
        String url = "https://music.163.com/api/song/lyric?id="+id+"&lv=1&kv=1&tv=-1";
        RequestArticleHtml.getData(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onReceiveValue("");
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
                // A reply without an lrc object counts as no lyric and yields an empty string, the
                // same as a network error.
                if (!jsonObject.has("lrc")) {
                    callback.onReceiveValue("");
                    return;
                }
                // The first bracketed run on the first line that holds a bracket is dropped,
                // because the greedy match stops at a line break. Every remaining timestamp tag is
                // then removed: for a line "[00:12.50]Hello", the tag matches [0-9:.]+ and only
                // "Hello" is left. Later tags that contain letters are kept, since only digits,
                // colons and dots are matched.
                String lyrics = jsonObject.getAsJsonObject("lrc").get("lyric").getAsString().replaceFirst("\\[.*]", "")
                        .replaceAll("\\[[0-9:.]+]", "");
                callback.onReceiveValue(lyrics);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // supportFinishAfterTransition lets any shared-element enter transition play in
                // reverse before the activity closes.
                supportFinishAfterTransition();
                break;
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the sheet's songs as one page of up to 1000 rows under the fixed app id. A failure is
     * only logged, which leaves the list empty, so taps do nothing.
     */
    private void getList(String topId){
        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setTopId(topId);
        musicListBean.setPageIndex(1);
        musicListBean.setPageSize(1000);
        RequestGetMusic.getHotList(musicListBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: "+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is checked with isSuccess before it is parsed; null rows leave the list
                // unchanged.
                if(ResponseUtils.isSuccess(response)){
                    RespVideoBean result = new Gson().fromJson(response, RespVideoBean.class);
                    if(result.getRows() != null){
                        // addData appends rather than replaces, so a second call to getList would
                        // add the same songs again after the first set.
                        songSheetListAdapter.addData(result.getRows());
                        songSheetListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Binds a VideoInfoBean to each item_song_sheet_list row. isBlack picks dark text for both
     * lines; this activity passes false, which gives white titles and grey singer names.
     */
    class SongSheetListAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {
        private boolean isBlack = false;
        private AppCompatActivity activity;

        public SongSheetListAdapter(AppCompatActivity activity, List<VideoInfoBean> data, boolean isBlack) {
            super(R.layout.item_song_sheet_list, data);
            this.isBlack = isBlack;
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoInfoBean item) {
            helper.setText(R.id.text_title, item.getTitle());
            helper.setText(R.id.text_singer, item.getAuthor());

            if (isBlack) {
                helper.setTextColor(R.id.text_title, Color.parseColor("#3E3936"));
                helper.setTextColor(R.id.text_singer, Color.parseColor("#3E3936"));
            } else {
                helper.setTextColor(R.id.text_title, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.text_singer, Color.parseColor("#8D8D8D"));
            }

            Glide.with(mContext).load(item.getCoverImage()).centerCrop().into((ImageView) helper.getView(R.id.img_preview));
            // Only the row at layout position 0 gets a 20dp top gap; a recycled row loses it.
            if (helper.getLayoutPosition() == 0) {
                helper.itemView.setPadding(0, dpToPx(mContext, 20), 0, 0);
            } else {
                helper.itemView.setPadding(0, 0, 0, 0);
            }
            // The listener is set again on every bind, so a recycled row always opens the sheet
            // for the item it now shows.
            helper.getView(R.id.bt_detail).setOnClickListener(view -> {
                new MusicInfoBottomSheet(activity).set(item).show();
            });
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel: 20dp at density 1.33 is 26.6, plus
         * 0.5 gives 27.1, which the cast turns into 27.
         */
        public int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }
    }

    /**
     * 购买铃声
     * @param rootMusicId
     */
    private void searchFirst(String rootMusicId){
        // The dialog is told to search for the given ringtone id, with null as the second
        // argument, before it is shown.
        RingtonePurchaseDialog ringtonePurchaseDialog = new RingtonePurchaseDialog(this);
        ringtonePurchaseDialog.searchRingtone(rootMusicId, null);
        ringtonePurchaseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2457 that arrives with data is handled. A non-empty resultKey is
        // stored as the user token before getUserInfo runs, and getUserInfo proceeds only while
        // isLogin holds.
        if (requestCode == 2457 && data != null) {
            try {
                String keyValue = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(keyValue)) {
                    ResponseUtils.setUserToken(keyValue);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the cached profile for the stored token while logged in. A failed request logs the
     * user out, a successful reply stores name, avatar, user type and end date, and an
     * unsuccessful reply changes nothing.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("CutMusic");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is unwrapped by getRealResponse first, and both the success
                        // check and the parse run on that unwrapped text.
                        String resultValue = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(resultValue)) {
                            RespUserInfoBean bean = new Gson().fromJson(resultValue, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = bean.getData();
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
