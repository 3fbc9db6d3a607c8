/*
 * Shows a vertically paged feed of ringtone videos in a ViewPager2, opening at the page index,
 * JSON item list and JSON category passed in the launching Intent. When ads are enabled,
 * insertDrawAdItem mixes in blank items with a null id, which pages render as native ads; every
 * other item gets its own VideoView. The page-change callback and the adapter's convert share
 * selectedItem, postStart and position: if the selected page has no binding yet, postStart defers
 * playback until convert binds that position. Binding the last item calls tryAddList, which
 * fetches the next listing page for the category and appends it. Download and set-ringtone actions
 * act on the item at position.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.constants.Constants;
import com.bramenix.cutmusic.databinding.ActivityRingtonePlayBinding;
import com.bramenix.cutmusic.databinding.ItemRingtoneVideoBinding;
import com.bramenix.cutmusic.dialog.PurchaseDialog;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestPlatAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RingtonePlayActivity extends AppCompatActivity {
    private static final String TAG = "RingtonePlayActivity";
    private ActivityRingtonePlayBinding binding;
    /**
     * Pager index of the current page, counting ad items. insertDrawAdItem shifts it when an ad
     * lands at or before it.
     */
    private int position;
    private List<KuYinListBean.RingtoneItemBean> ringtoneItemBeanList = new ArrayList<>();
    private VideoFlowAdapter videoFlowAdapter;
    /**
     * Item bindings keyed by adapter position and filled in convert. A later bind at the same
     * position overwrites the entry, and a position that was never bound gives null.
     */
    private SparseArray<ItemRingtoneVideoBinding> videoViewSparseArray = new SparseArray<>();
    /**
     * Binding of the page whose video is playing. It is null on ad pages, so the lifecycle
     * overrides and finish have nothing to pause, resume or release there.
     */
    private ItemRingtoneVideoBinding selectedItem;
    /**
     * Set when the selected page had no binding yet. convert clears it after starting that page's
     * player.
     */
    private boolean postStart;
    /**
     * Listing page number for the category. tryAddList increments it before each request, so the
     * first fetch asks for the value passed in plus one.
     */
    private int currentPage;
    private KuYinClassBean.ClassItemBean selectedRingtoneClass;
    /**
     * Keeps the like count made for each item on its first visit, so returning to a page shows the
     * same text.
     */
    private Map<KuYinListBean.RingtoneItemBean, String> likeNumMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        selectedRingtoneClass = new Gson().fromJson(getIntent().getStringExtra("class"), KuYinClassBean.ClassItemBean.class);
        position = getIntent().getIntExtra("position", 0);
        // Gson returns null when the "list" extra is missing, and the activity then finishes
        // before any layout is set.
        ringtoneItemBeanList = new Gson().fromJson(getIntent().getStringExtra("list"), TypeToken.getParameterized(List.class, KuYinListBean.RingtoneItemBean.class).getType());
        if (ringtoneItemBeanList == null) {
            finish();
            return;
        } else if (InitAdConfig.isOpenAdFlag()) {
            // Ads go in before the adapter is created, with offset 0. position is shifted so the
            // item that was tapped is still the one shown, e.g. 3 becomes 4.
            insertDrawAdItem(ringtoneItemBeanList, 0);
        }

        binding = DataBindingUtil.setContentView(RingtonePlayActivity.this, R.layout.activity_ringtone_play);
        binding.setVm(this);
        binding.setLifecycleOwner(this);

        /// 沉浸式状态栏
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.transparent);
        StatusBarUtil.setMyBarHeight(binding.mybar, this);


        binding.flowVideo.setAdapter(videoFlowAdapter = new VideoFlowAdapter(ringtoneItemBeanList));
        // Keeps two pages on each side bound, so convert has often already made the binding a
        // newly selected page needs.
        binding.flowVideo.setOffscreenPageLimit(2);
        binding.flowVideo.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            int pageScrolled;

            @Override
            public void onPageSelected(int newPosition) {
                super.onPageSelected(newPosition);
                position = newPosition;
                // The page being left is paused before the new one starts, and its pause icon is
                // hidden.
                if (selectedItem != null) {
                    selectedItem.videoView.pause();
                    selectedItem.imgPaused.setVisibility(View.INVISIBLE);
                }

                KuYinListBean.RingtoneItemBean ringtoneItemBean = ringtoneItemBeanList.get(newPosition);
                // Only items made by insertDrawAdItem have a null id. The bottom bar, download and
                // like controls are hidden for them.
                boolean isAdItem = ringtoneItemBean.getId() == null;
                binding.containerBottomBar.setVisibility(isAdItem ? View.GONE : View.VISIBLE);
                binding.btDownload.setVisibility(isAdItem ? View.GONE : View.VISIBLE);
                binding.like.setVisibility(isAdItem ? View.GONE : View.VISIBLE);
                binding.textLikeNum.setVisibility(isAdItem ? View.GONE : View.VISIBLE);
                if (!isAdItem) {
                    binding.textVideoRingtoneTitle.setText(ringtoneItemBean.getName());
                    // This can be null, for example when the first setCurrentItem runs before any
                    // page is laid out.
                    selectedItem = videoViewSparseArray.get(newPosition);
                    if (selectedItem == null) {
                        // Playback waits for convert to bind this position, because there is no
                        // player to start yet.
                        postStart = true;
                    } else {
                        startOrResume(selectedItem.videoView);
                    }
                } else {
                    // Cleared so that the lifecycle methods do not touch a video while an ad page
                    // is showing.
                    selectedItem = null;
                }
                String likeNum = likeNumMap.get(ringtoneItemBean);
                if (likeNum == null) {
                    likeNum = randomLikeNum();
                    likeNumMap.put(ringtoneItemBean, likeNum);
                }
                binding.textLikeNum.setText(likeNum);
            }
        });
        // 设置播放位置
        binding.flowVideo.setCurrentItem(position);

    }

    /**
     * Requests ad settings for this screen. For the "toponad" platform it initialises ATSDK with
     * the returned app id, using the remark as the key when it is non-empty and the ad key
     * otherwise, and then loads an interstitial into mInterstitialAd. Any other platform goes
     * through AdCommonUtils. Request errors and thrown exceptions are only logged.
     */
    private void getPlatformAd() {
        try {
            ReqPlatAdBean request = new ReqPlatAdBean();
            request.setAdType("inscreen");
            request.setAppId("CutMusic");
            request.setAdPosition("index");
            request.setAdsenseCode("YOUR_ADSENSE_CODE");
            // The channel number comes from SPUtils and has a fixed fallback.
            request.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            request.setAppCode("1.2.2");
            RequestPlatAd.getAdsenseData(request, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    String response = ResponseBaseUtils.getRealResponse(s);

                    //表示请求数据成功
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(response, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean adParamBean = respPlatAdBean.getData();
                            adParamBean.setReqPermission(false);
                            adParamBean.setDownloadPopup(true);

                            if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                // 请求topon广告
                                ATSDK.setPersonalizedAdStatus(1);
                                ATSDK.init(RingtonePlayActivity.this, respPlatAdBean.getData().getAdAppId(), StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? respPlatAdBean.getData().getAdKey() : respPlatAdBean.getData().getRemark());
                                AdToponUtils adToponUtils = new AdToponUtils(RingtonePlayActivity.this, RingtonePlayActivity.this, TAG);
                                adToponUtils.showATInterstitialAd(respPlatAdBean.getData().getAdCodeId(), respPlatAdBean.getData().getAdPosition(), new AdToponUtils.InterstitialListener() {
                                    @Override
                                    public void onAdLoaded(ATInterstitial atInterstitial) {
                                        // The loaded callback and the no-ad callback both store
                                        // the instance they receive.
                                        mInterstitialAd = atInterstitial;
                                    }

                                    @Override
                                    public void onNoAdError(ATInterstitial atInterstitial) {
                                        mInterstitialAd = atInterstitial;
                                    }
                                });
                            } else {
                                AdCommonUtils.sendAdRequest(adParamBean, RingtonePlayActivity.this, RingtonePlayActivity.this, null, null, false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

    /**
     * A player already playing is resumed; any other state starts it.
     * A player that played to its end starts again from the beginning.
     */
    private void startOrResume(VideoView videoView) {
        if (videoView == null) return;
        if (videoView.isPlaying()) {
            videoView.resume();
        } else if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.replay(true);
        } else {
            videoView.start();
        }
    }

    /**
     * Toggles between paused and playing, and starts a player that played to its end again from the
     * beginning; taps in other states (e.g. preparing) do nothing.
     */
    public void pauseOrResume(VideoView videoView, View imgPause) {
        if (videoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            videoView.resume();
            imgPause.setVisibility(View.INVISIBLE);
        } else if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.replay(true);
        } else if (videoView.isPlaying()) {
            videoView.pause();
            imgPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds "d.dw" from two random digits from 0 to 9. For example, draws of 0.37 and 0.52 give 3
     * and 5, which make "3.5w".
     */
    private String randomLikeNum() {
        int part1 = ((int) (Math.random() * 10));
        int part2 = ((int) (Math.random() * 10));
        return part1 + "." + part2 + "w";
    }

    /**
     * The checks run in order: missing write permission, then a locked paid feature, then the
     * download itself. When permission is missing, this call only asks for it and downloads
     * nothing.
     */
    public void download() {
        // Request code 2 asks for storage write access.
        if (ContextCompat.checkSelfPermission(RingtonePlayActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("文件保存需要权限");
            ActivityCompat.requestPermissions(
                    RingtonePlayActivity.this,
                    new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    2);
        } else if (InitAdConfig.isOpenPayFlag() &&
                !PurchaseDialog.isFuncAvailable(PurchaseDialog.Sku.DOWNLOAD_VIDEO)) {
            // The dialog shows the current item's preview. Its video-ad option, labelled only when
            // ads are on, calls downloadVideo through the callback.
            new PurchaseDialog(this, PurchaseDialog.Sku.DOWNLOAD_VIDEO)
                    .loadPic(ringtoneItemBeanList.get(position).getPreviewUrl())
                    .setPrice(InitAdConfig.isCommentRewardFlag() ? null : "1.88", "0.99")
                    .forVideoAd(InitAdConfig.isOpenAdFlag() ? "看视频解锁当次下载" : "", () -> {
                        downloadVideo();
                    }).show();
        } else {
            downloadVideo();
        }
    }

    /**
     * Saves the current item's video as "<name>.mp4" in the Download folder of external storage.
     */
    private void downloadVideo() {
        KuYinListBean.RingtoneItemBean item = ringtoneItemBeanList.get(position);
        String parent = Environment.getExternalStorageDirectory().getPath() + "/Download";
        String fileName = item.getName() + ".mp4";
        File targetFile = new File(parent, fileName);
        // The existence check only chooses the message shown. The download request goes out either
        // way.
        if (targetFile.exists()) {
            ToastUtils.showShort("已下载本视频");
        } else {
            ToastUtils.showShort("正在下载中");
        }
        // The callback gets the same folder and file name as targetFile, so the result ends up at
        // that path.
        DownloadUtils.download(item.getVideoUrl(), new FileCallBack(parent,
                item.getName() + ".mp4") {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("下载失败，请重试。");
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtils.showShort("已下载到本地");
            }

        });
    }

    /**
     * Opens the ringtone purchase dialog for the current item's id.
     */
    public void setRingtone() {
        RingtonePurchaseDialog ringtonePurchaseDialog = new RingtonePurchaseDialog(this);
        ringtonePurchaseDialog.purchaseVRingtone(ringtoneItemBeanList.get(position).getId());
        ringtonePurchaseDialog.show();
    }

    /**
     * Each page binds either a native ad (null id) or a video with its preview image.
     */
    class VideoFlowAdapter extends BaseQuickAdapter<KuYinListBean.RingtoneItemBean, BaseViewHolder> {
        public VideoFlowAdapter(List<KuYinListBean.RingtoneItemBean> ringtoneList) {
            super(R.layout.item_ringtone_video, ringtoneList);
        }

        @Override
        protected void convert(BaseViewHolder helper, KuYinListBean.RingtoneItemBean videoItem) {
            // The binding is stored under its layout position, which is the key onPageSelected
            // looks up.
            ItemRingtoneVideoBinding itemBinding = DataBindingUtil.bind(helper.itemView);
            videoViewSparseArray.put(helper.getLayoutPosition(), itemBinding);
            VideoView videoView = helper.getView(R.id.video_view);
            // A recycled holder may still hold the player of an earlier item, so that player is
            // released before reuse.
            videoView.release();
            ImageView imgPreview = helper.getView(R.id.img_preview);
            FrameLayout containerNativeAd = helper.getView(R.id.container_native_ad);
            // Removes native ad views left over from an earlier ad item in this holder.
            containerNativeAd.removeAllViews();
            videoView.release();
            boolean isAdItem = videoItem.getId() == null;
            videoView.setVisibility(isAdItem ? View.INVISIBLE : View.VISIBLE);
            imgPreview.setVisibility(isAdItem ? View.INVISIBLE : View.VISIBLE);
            if (isAdItem) {
                // 显示广告
                containerNativeAd = helper.getView(R.id.container_native_ad);
                AdToponUtils adToponUtils = new AdToponUtils(RingtonePlayActivity.this, RingtonePlayActivity.this, TAG);
                // AdToponUtils fills the container with a full-screen native ad.
                adToponUtils.getNativeAdFullscreen(containerNativeAd);

            } else {
                Glide.with(imgPreview)
                        .load(videoItem.getPreviewUrl()).centerCrop().into(imgPreview);
                View imgPaused = helper.getView(R.id.img_paused);
                imgPaused.setVisibility(View.INVISIBLE);
                videoView.setPlayerBackgroundColor(0x444444);
                // A tap toggles playback through pauseOrResume, which also shows or hides the
                // pause icon.
                videoView.setOnClickListener(view -> pauseOrResume(videoView, imgPaused));
                videoView.setUrl(videoItem.getVideoUrl());
                // Not looping, so the end of the video is reported and the pager moves on.
                videoView.setLooping(false);
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        // When a video ends, the pager moves to the next page, unless this is the
                        // last page. The selection change then starts that page through
                        // onPageSelected.
                        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                            // This local holds the pager index and has nothing to do with the
                            // currentPage field.
                            int currentPage = binding.flowVideo.getCurrentItem();
                            if (currentPage < ringtoneItemBeanList.size() - 1) {
                                binding.flowVideo.setCurrentItem(currentPage + 1);
                            }
                        }
                    }
                });
            }
            // This consumes the deferred start. It fires only for the binding at the selected
            // position while nothing is selected yet.
            if (postStart && selectedItem == null && position == helper.getLayoutPosition()) {
                selectedItem = itemBinding;
                startOrResume(videoView);
                postStart = false;
            }
            // With size 10, binding position 9 gives 1, which is less than 2 and triggers a fetch,
            // while position 8 gives 2, which does not. Only the last item starts a load.
            if (ringtoneItemBeanList.size() - helper.getLayoutPosition() < 2) {
                tryAddList();
            }
        }
    }

    /**
     * Set by both interstitial callbacks in getPlatformAd.
     */
    ATInterstitial mInterstitialAd;
    /**
     * Lets only one page fetch run at a time. It is cleared only inside the callback passed to
     * getRingtoneList.
     */
    boolean requesting = false;

    private void tryAddList() {
        if (requesting) return;
        requesting = true;
        currentPage++;
        Constants.getRingtoneList(selectedRingtoneClass, ringtoneItemBeanList -> {
            // The lambda parameter hides the field, hence this.ringtoneItemBeanList below. The
            // copy takes the ad inserts without changing the fetched list.
            List<KuYinListBean.RingtoneItemBean> newList = new ArrayList<>(ringtoneItemBeanList);
            if (InitAdConfig.isOpenAdFlag()) {
                // The offset is the current size, which is larger than position, so appended ads
                // never shift position.
                insertDrawAdItem(newList, this.ringtoneItemBeanList.size());
            }
            // Appended at the end so positions of pages already shown do not move, and announced as
            // inserted so the page being watched is not rebound (which would release its player).
            videoFlowAdapter.addData(newList);
            requesting = false;
        }, currentPage);

    }

    /**
     * Inserts a blank ad item after the first two items, then after every three. E.g. a..h becomes
     * a,b,ad,c,d,e,ad,f,g,h. `offset` is where newList starts in the shown list; if an insert lands
     * at or before `position`, `position` is incremented to keep the same item selected: 3 (d)
     * becomes 4.
     */
    private void insertDrawAdItem(List<KuYinListBean.RingtoneItemBean> newList, int offset) {
        int index = 0;
        int period = 0;
        while (index < newList.size()) {
            // period counts items since the last ad. The third increment puts an ad in front of
            // the item at index.
            if (++period > 2) {
                KuYinListBean.RingtoneItemBean item = new KuYinListBean.RingtoneItemBean();
                newList.add(index, item);
                // offset + index is the ad's place in the full list. Putting an ad there pushes
                // the selected item down by one.
                if (offset + index <= position) {
                    position++;
                }
                // This increment and the one below step past the new ad and the item it pushed
                // along. That item is not counted, which is why later gaps hold three items while
                // the first holds two.
                index++;
                period = 0;
            }
            index++;
        }
    }

    /**
     * When logged in, fetches the profile with the stored token and stores the name, avatar, user
     * type and end date through ResponseUtils.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                //如果登陆成功，就在后台获取详细信息
                ReqUser request = new ReqUser();
                request.setAppId("CutMusic");
                request.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(request, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any request error logs the user out.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        String response = ResponseBaseUtils.getRealResponse(s);
                        if (ResponseUtils.isSuccess(response)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(response, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for this request code may carry a token under "resultKey". A non-empty token is
        // stored and then used to load the profile.
        if (requestCode == 2457) {
            try {
                if (data != null) {
                    String tokenid = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(tokenid)) {
                        ResponseUtils.setUserToken(tokenid);
                        getUserInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pausing after super.finish() stops the sound while the close animation runs.
        if (selectedItem != null) {
            selectedItem.videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedItem != null) {
            // Only the selected page's player is released here.
            selectedItem.videoView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (selectedItem != null) {
            selectedItem.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the page that onPause paused. Ad pages leave selectedItem null, so nothing
        // happens on them.
        if (selectedItem != null) {
            selectedItem.videoView.resume();
        }
    }
}
