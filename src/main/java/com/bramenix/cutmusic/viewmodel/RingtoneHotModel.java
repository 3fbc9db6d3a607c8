/*
 * Runs a vertically paged feed of ringtone videos: the constructor hands one shared list to both
 * the ViewPager2 and its VideoFlowAdapter, and each page selection pauses the previous player and
 * starts the new one. The list is filled first by setClassItem and then by tryAddHotList whenever
 * binding nears the end, with blank items spliced in every few entries as ad pages, recognised by
 * a null id. The fields position and selectedItem follow the current page and are read by
 * setRingtone, download and the onPause/onResume hooks. Downloads depend on storage permission,
 * VIP status and a download count kept in SPUtils, and a separate request can set up an
 * interstitial ad from server-side ad settings.
 */
package com.bramenix.cutmusic.viewmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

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
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.ExchangeActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.constants.Constants;
import com.bramenix.cutmusic.databinding.ItemRingtoneVideoBinding;
import com.bramenix.cutmusic.databinding.LayoutRingtoneHotBinding;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RingtoneHotModel extends PassBindingModel<LayoutRingtoneHotBinding> {

    private static final String TAG = "RingtoneHotModel";
    private Activity activity;
    /**
     * Backing list shared with the adapter, so pager positions index straight into it; both addAll
     * in setClassItem and addData in tryAddHotList grow this same instance.
     */
    private List<KuYinListBean.RingtoneItemBean> ringtoneItemBeanList = new ArrayList<>();
    private VideoFlowAdapter videoFlowAdapter;
    /**
     * 当前选中的页面位置
     */
    private int position;
    /**
     * 当前选中的播放项
     */
    private ItemRingtoneVideoBinding selectedItem;
    /**
     * Item bindings keyed by layout position, written on every bind so onPageSelected can find the
     * player of the chosen page; a recycled holder overwrites the entry for its new position and
     * nothing removes entries.
     */
    private SparseArray<ItemRingtoneVideoBinding> videoViewSparseArray = new SparseArray<>();
    /**
     * Local copy of the persisted "MUSIC_DOWN_NUM" count, re-read before each display or check
     * rather than trusted between calls.
     */
    private Integer downNum = 0;
    private KuYinClassBean.ClassItemBean classRingtoneHot;
    /**
     * Page index for loading more items: setClassItem asks for page 0, and tryAddHotList
     * increments before its request, so the first extra load asks for page 1.
     */
    private int currentPage;
    /**
     * Keeps the random like label for each item, so revisiting a page shows the same number
     * instead of a new one.
     */
    private Map<KuYinListBean.RingtoneItemBean, String> likeNumMap = new HashMap<>();
    /**
     * Lets the first non-ad page selection skip autoplay; only later selections call
     * startOrResume.
     */
    boolean stopLaunch = false;

    public RingtoneHotModel(Activity activity, LayoutRingtoneHotBinding mBinding) {
        super(mBinding);
        this.activity = activity;

        videoFlowAdapter = new VideoFlowAdapter(ringtoneItemBeanList);
        mBinding.flowVideo.setAdapter(videoFlowAdapter);
        // Keeps two pages bound on each side, so neighbouring pages already have bindings in
        // videoViewSparseArray before they are swiped to.
        mBinding.flowVideo.setOffscreenPageLimit(2);
        mBinding.flowVideo.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                position = pos;
                // The previous page is paused before selectedItem is replaced, otherwise its
                // player would keep running off screen.
                if (selectedItem != null) {
                    selectedItem.videoView.pause();
                    selectedItem.imgPaused.setVisibility(View.INVISIBLE);
                }
                KuYinListBean.RingtoneItemBean ringtoneItemBean = ringtoneItemBeanList.get(pos);
                // Re-read so the label shows downloads made since the last refresh.
                downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
                boolean isAd = ringtoneItemBean.getId() == null;//广告资源
                mBinding.containerBottomBar.setVisibility(isAd?View.GONE:View.VISIBLE);
                mBinding.btDownload.setVisibility(isAd?View.GONE:View.VISIBLE);
                mBinding.like.setVisibility(isAd?View.GONE:View.VISIBLE);
                mBinding.textLikeNum.setVisibility(isAd?View.GONE:View.VISIBLE);
                mBinding.txtDownNum.setText(downNum.toString());
                if (!isAd) {
                    mBinding.textVideoRingtoneTitle.setText(ringtoneItemBean.getName());
                    // Ad pages have no player to drive, so selectedItem is set only for video
                    // pages and cleared for ads.
                    selectedItem = videoViewSparseArray.get(pos);
                    if (!stopLaunch) {
                        stopLaunch = true;
                    } else {
                        startOrResume(selectedItem);
                    }
                } else {
                    selectedItem = null;
                }
                // For example, the first visit may store "3.7w" for this item, and every later
                // visit shows "3.7w" again.
                String likeNum = likeNumMap.get(ringtoneItemBean);
                if (likeNum == null) {
                    likeNum = randomLikeNum();
                    likeNumMap.put(ringtoneItemBean, likeNum);
                }
                mBinding.textLikeNum.setText(likeNum);
            }
        });

        // Initial label before any page is selected; it is not stored in likeNumMap, so the first
        // selection replaces it.
        mBinding.textLikeNum.setText(randomLikeNum());
    }

    /**
     * Toggles on tap. A video that played to its end starts again from the beginning; otherwise only
     * the paused and playing states react, so taps while preparing or in any other state do nothing.
     */
    public void pauseOrResume(VideoView videoView, View imgPaused) {
        if (videoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            videoView.resume();
            imgPaused.setVisibility(View.INVISIBLE);
        } else if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.replay(true);
        } else if (videoView.isPlaying()) {
            videoView.pause();
            imgPaused.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each digit is floor(random × 10), in 0 to 9, so labels range from "0.0w" to "9.9w".
     */
    private String randomLikeNum() {
        return ((int) (Math.random() * 10)) + "." + ((int) (Math.random() * 10)) + "w";
    }


    /**
     * Also refreshes the download count label; the pause icon is left alone here and shown by
     * onResume.
     */
    public void onPause() {
        downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
        binding.txtDownNum.setText(downNum.toString());
        if (selectedItem != null) {
            selectedItem.videoView.pause();
        }
    }

    /**
     * Does not restart playback itself: the current page shows the pause icon with loading hidden,
     * and a tap on that icon calls startOrResume.
     */
    public void onResume() {
        downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
        binding.txtDownNum.setText(downNum.toString());

        if (selectedItem != null) {
            selectedItem.imgPaused.setVisibility(View.VISIBLE);
            selectedItem.loadingProgress.setVisibility(View.GONE);
            selectedItem.imgPaused.setOnClickListener(v -> startOrResume(selectedItem));
        }
    }

    /**
     * Hides the pause icon before playback so it never covers a playing video.
     * A video that played to its end starts again from the beginning.
     */
    private void startOrResume(ItemRingtoneVideoBinding selectedItem) {
        VideoView videoView = selectedItem.videoView;
        selectedItem.imgPaused.setVisibility(View.GONE);
        if (videoView.isPlaying()) {
            videoView.resume();
        } else if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.replay(true);
        } else {
            // Covers players that have not started yet or were released by convert, using the URL
            // set at bind time.
            videoView.start();
        }
    }

    class VideoFlowAdapter extends BaseQuickAdapter<KuYinListBean.RingtoneItemBean, BaseViewHolder> {

        public VideoFlowAdapter(List<KuYinListBean.RingtoneItemBean> data) {
            super(R.layout.item_ringtone_video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KuYinListBean.RingtoneItemBean item) {
            // Recorded before anything else so the binding is findable by position even for ad
            // pages.
            videoViewSparseArray.put(helper.getLayoutPosition(), DataBindingUtil.bind(helper.itemView));
            VideoView videoView = helper.getView(R.id.video_view);
            ImageView imgPreview = helper.getView(R.id.img_preview);
            FrameLayout containerAd = helper.getView(R.id.container_native_ad);
            // Holders are recycled, so leftovers from the previous item (a native ad view or a
            // prepared player) are cleared before the new item is bound.
            containerAd.removeAllViews();
            videoView.release();

            boolean isAd = item.getId() == null;//广告资源

            videoView.setVisibility(isAd?View.INVISIBLE:View.VISIBLE);
            imgPreview.setVisibility(isAd?View.INVISIBLE:View.VISIBLE);

            // Ad pages hide the player and preview and load a full-screen native ad into the
            // container instead.
            if (isAd) {
                new AdToponUtils(activity, activity, "RingtoneHotModel").getNativeAdFullscreen(containerAd);
            } else {
                Glide.with(imgPreview).load(item.getPreviewUrl()).centerCrop().into(imgPreview);
                View imgPaused = helper.getView(R.id.img_paused);
                imgPaused.setVisibility(View.INVISIBLE);
                videoView.setPlayerBackgroundColor(0x444444);
                videoView.setOnClickListener(v -> pauseOrResume(videoView, imgPaused));
                videoView.setUrl(item.getVideoUrl());//设置视频地址
                // Not looping, so the end of the video is reported and the feed moves on.
                videoView.setLooping(false);
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);//设置缩放
                //播放完成后自动切到下一项
                videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {

                        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                            // The pager's current item is read at completion time, so the feed
                            // moves on from whatever page is showing now.
                            int currentItem = binding.flowVideo.getCurrentItem();
                            //防止越界
                            if (currentItem < ringtoneItemBeanList.size() - 1) {
                                binding.flowVideo.setCurrentItem(currentItem + 1);
                            }
                        }
                    }
                });
            }

            int layoutPosition = helper.getLayoutPosition();
            // Triggers loading more when fewer than two items lie past this position; with 30
            // items, binding position 29 gives 1 and loads, while position 28 gives 2 and does
            // not.
            if (ringtoneItemBeanList.size() - layoutPosition < 2) {
                tryAddHotList();
            }
        }
    }


    /**
     * Asks the ad platform for "inscreen" ad settings. On success, a "toponad" platform
     * initialises ATSDK and loads an interstitial into mInterstitialAd; any other platform passes
     * the settings to AdCommonUtils. Errors and exceptions are only logged.
     */
    private void getPlatformAd() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");          //广告类型
            reqPlatAdBean.setAppId("CutMusic");                        //应用标识码
            reqPlatAdBean.setAdPosition("index");                    //广告位标识
            reqPlatAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");                    //广告位编码
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));     //渠道号
            reqPlatAdBean.setAppCode("1.2.2");
            RequestPlatAd.getAdsenseData(reqPlatAdBean,new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG,"ERROR:"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw response is unwrapped first, and both the success check and Gson
                    // parsing work on the unwrapped text.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(realResponse)){
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(realResponse,RespPlatAdBean.class);
                        if(respPlatAdBean!=null&&respPlatAdBean.getData()!=null){
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            reqAdParamBean.setReqPermission(false);
                            reqAdParamBean.setDownloadPopup(true);

                            if(StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")){
                                ATSDK.setPersonalizedAdStatus(1);
                                // The key argument is the remark when it is non-empty, otherwise
                                // the ad key.
                                ATSDK.init(
                                        activity,
                                        respPlatAdBean.getData().getAdAppId(),
                                        StringUtils.isEmpty(respPlatAdBean.getData().getRemark())? respPlatAdBean.getData().getAdKey():respPlatAdBean.getData().getRemark()
                                );
                                new AdToponUtils(activity,activity,"RingtoneHotModel").showATInterstitialAd(
                                        respPlatAdBean.getData().getAdCodeId(),
                                        respPlatAdBean.getData().getAdPosition(),
                                        new AdToponUtils.InterstitialListener() {
                                            @Override
                                            public void onAdLoaded(ATInterstitial atInterstitial) {
                                                // Both callbacks store the interstitial, so
                                                // mInterstitialAd is set whether or not an ad was
                                                // filled.
                                                mInterstitialAd = atInterstitial;
                                            }
                                            @Override
                                            public void onNoAdError(ATInterstitial atInterstitial) {
                                                mInterstitialAd = atInterstitial;

                                            }
                                        });
                            }else{
                                AdCommonUtils.sendAdRequest(reqAdParamBean,activity,activity,null,null,false);
                            }
                        }
                    }
                }
            });
        }catch (Exception exp){
            exp.printStackTrace();
            Log.d(TAG,"getPlatformAd"+exp.getMessage());
        }
    }

    ATInterstitial mInterstitialAd;

    /**
     * Stores the category for later pages and appends page 0 of it; the existing list is not
     * cleared, and notifyDataSetChanged rebinds every page.
     */
    public void setClassItem(KuYinClassBean.ClassItemBean classItem) {
        this.classRingtoneHot = classItem;
        Constants.getRingtoneList(classItem, ringtoneItems -> {
            List<KuYinListBean.RingtoneItemBean> tempList = new ArrayList<>(ringtoneItems);
            // Shuffling comes before ad insertion, so ad slots keep their fixed spacing whatever
            // the order.
            Collections.shuffle(tempList);
            if (InitAdConfig.isOpenAdFlag()) {
                insertDrawAdItem(tempList);
            }
            ringtoneItemBeanList.addAll(tempList);
            videoFlowAdapter.notifyDataSetChanged();
        }, 0);
    }

    /**
     * Blocks overlapping page loads; it is reset only inside the load callback, so no further
     * pages load until that callback runs.
     */
    boolean requesting = false;

    private void tryAddHotList() {
        if (requesting) {
            return;
        }
        requesting = true;
        currentPage++;
        Constants.getRingtoneList(classRingtoneHot, ringtoneItems -> {
            List<KuYinListBean.RingtoneItemBean> tempList = new ArrayList<>(ringtoneItems);
            Collections.shuffle(tempList);
            if (InitAdConfig.isOpenAdFlag()) {
                insertDrawAdItem(tempList);
            }
            // Only the new pages are announced, so the page being watched is not rebound (which
            // would release its player).
            videoFlowAdapter.addData(tempList);
            requesting = false;
        }, currentPage);
    }

    /**
     * Walks the list and splices a blank item in after every few entries. The size is re-read on
     * each pass, and the extra i++ skips past the inserted slot, so the entry after it goes
     * uncounted. For [a,b,c,d,e,f] the result is [a,b,X,c,d,e,Y,f]: two items, then a slot, then
     * three items between slots.
     */
    private void insertDrawAdItem(List<KuYinListBean.RingtoneItemBean> tempList) {
        int frequency = 0;
        for (int i = 0; i < tempList.size(); i++) {
            frequency++;
            if (frequency > 2) {
                tempList.add(i, new KuYinListBean.RingtoneItemBean());
                frequency = 0;
                i++;
            }
        }
    }

    /**
     * 弹出窗口 设置手机铃声
     */
    public void setRingtone() {
        RingtonePurchaseDialog ringtonePurchaseDialog = new RingtonePurchaseDialog(activity);
        // Uses the current page; on ad pages the bottom bar is hidden, so this is reached from
        // video pages.
        ringtonePurchaseDialog.purchaseVRingtone(ringtoneItemBeanList.get(position).getId());
        ringtonePurchaseDialog.show();
    }

    /**
     * 下载
     */
    public void download() {
        // Without storage permission the method asks for it and returns, so the user has to tap
        // download again once it is granted.
        int checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("文件保存需要权限");
            int requestCode = 2;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return;
        }
        // VIP downloads do not use the count. For other users the count drops as soon as the
        // download starts, not when it succeeds: a count of 3 becomes 2 even if the download later
        // fails.
        if (ResponseUtils.isVipUser()) {
            downloadVideo();
        } else {
            downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
            if (downNum > 0) {
                downloadVideo();
                SPUtils.getInstance().put("MUSIC_DOWN_NUM", --downNum);
            } else {
                //弹出提示下载弹窗
                View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_download_layout, null);
                PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                View rootview = activity.getWindow().getDecorView().getRootView();
                Log.d("PopupLog", "onResponse: " + rootview);
                //设置弹窗按钮的点击事件
                contentView.findViewById(R.id.openvip_btn).setOnClickListener(v -> {
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, VipActivity.class);
                    activity.startActivity(intent);
                });
                contentView.findViewById(R.id.exchange_btn).setOnClickListener(v -> {
                    Intent intent = new Intent(activity, ExchangeActivity.class);
                    activity.startActivity(intent);
                    popupWindow.dismiss();
                });
                popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void downloadVideo() {
        KuYinListBean.RingtoneItemBean ringtoneItem = ringtoneItemBeanList.get(position);
        ToastUtils.showShort("正在下载中");
        // Saves into the "Download" folder of external storage, naming the file after the ringtone
        // title.
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/Download";
        DownloadUtils.download(ringtoneItem.getVideoUrl(), new FileCallBack(fileDir, toFileName(ringtoneItem.getName() + ".mp4")) {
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
     * Path separators are swapped for underscores, so a title cannot point into a subfolder; for
     * example "A/B" becomes "A_B".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

}
