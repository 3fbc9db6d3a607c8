/*
 * Binds each music item to a list row that shows its title, singer, listen count, favourite state
 * and cover, and holds buttons for search, exchange, play/pause, download and ringtone. Favourites
 * and downloads are recorded through DBUtil, keyed by the item's audio URL. A download first
 * checks the storage permission. It then lets VIP users through, or spends one free download from
 * the preference "MUSIC_DOWN_NUM", before `down` builds a file name and fetches the file into the
 * public Download folder. The `downNum` field is shared by all rows and is reloaded from
 * preferences before each use.
 */
package com.bramenix.cutmusic.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lxj.xpopup.XPopup;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.ExchangeActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.fragment.YuJianFragment;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 铃声的数据的具体实现
 */

public class YuJianAdapter extends BaseQuickAdapter<KuYinMusicBean.MusicBean, BaseViewHolder> {

    /**
     * Cached copy of the free-download count stored under "MUSIC_DOWN_NUM"; preferences stay the
     * source of truth, since both `convert` and `downLoadMusic` reload it before use.
     */
    private Integer downNum = 0;
    private YuJianFragment frag;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not a particular item's
     * row.
     */
    private BaseViewHolder holder;

    public YuJianAdapter(List<KuYinMusicBean.MusicBean> musicBeans, YuJianFragment yuJianFragment) {
        super(R.layout.item_yujian, musicBeans);
        this.frag=yuJianFragment;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The top bar is sized from the host activity before the base class calls `convert` for
        // this row.
        StatusBarUtil.setMyBarHeight(holder.getView(R.id.my_topbar),frag.getActivity());
        super.onBindViewHolder(holder, position);
        this.holder=holder;

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // TAG is the logging tag inherited from the base adapter; this runs each time a row
        // scrolls or pages into view.
        Log.d(TAG, "适配器里的切换动作 : "+holder.getLayoutPosition());

    }

    /**
     * 去搜索页面
     */
    private void toSearch() {
        frag.getActivity().startActivity(new Intent(frag.getContext(), SearchActivity.class));
    }
    /**
     * 去兑换码页面
     */
    private void toExchange() {
        frag.getActivity().startActivity(new Intent(frag.getContext(), ExchangeActivity.class));
    }

    /**
     * 下载歌曲
     */
    private void downLoadMusic(BaseViewHolder holder, KuYinMusicBean.MusicBean item) throws Exception {
        // Permission is checked on every tap, so a grant made later in settings takes effect on
        // the next tap.
        int checkPermission =
                ContextCompat.checkSelfPermission(frag.getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            // A false result (the first time) asks for the permission; a true one (refused
            // before) sends the user to the app settings page. Either way the method stops.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(frag.getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 提示用户打开权限
                new XPopup.Builder(frag.getContext())
                        .asConfirm("提示", "下载到手机需要您授权访问文件存储权限", "", "确定", () -> {
                            // Request code 2 reports back to the host activity. The download is
                            // not resumed from here, so the user must tap again after granting.
                            ActivityCompat.requestPermissions(frag.getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        },() -> {

                        },true)
                        .show();
                return;
            } else {
                new XPopup.Builder(frag.getContext())
                        .asConfirm("权限授权", "您已经拒绝了权限请求并勾选了“不再询问”选项。请前往应用设置页面手动授权权限", "", "确定", () -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", frag.getContext().getPackageName(), null);
                            intent.setData(uri);
                            frag.getActivity().startActivity(intent);
                        },() -> {

                        },true)
                        .show();
                return;
            }
        }

        // VIP users download without reading or spending the free-download count.
        if (ResponseUtils.isVipUser()) {
            down(item);
        } else {
            // Reloaded here so a count spent from another row is honoured. Example: a stored 3
            // allows the download, then 2 is saved and shown.
            downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
            // A count of zero or less blocks the download and offers two ways out: buy VIP or
            // redeem a code.
            if (downNum <= 0) {
                View popupView = LayoutInflater.from(frag.getContext()).inflate(R.layout.popup_download_layout, null);
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                // The popup is centred on the activity's root decor view.
                View rootView = frag.getActivity().getWindow().getDecorView().getRootView();
                Log.d("cyj", "onResponse: "+rootView);

                popupView.findViewById(R.id.openvip_btn).setOnClickListener(view -> {
                    popupWindow.dismiss();
                    Intent intent = new Intent(frag.getContext(), VipActivity.class);
                    frag.requireActivity().startActivity(intent);
                });
                popupView.findViewById(R.id.exchange_btn).setOnClickListener(view -> {
                    Intent intent = new Intent(frag.getContext(), ExchangeActivity.class);
                    frag.requireActivity().startActivity(intent);
                    popupWindow.dismiss();
                });
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            } else {
                down(item);
                // The count drops as soon as `down` returns, independent of how the transfer later
                // ends.
                downNum--;
                // Only this row's label changes now. Other rows show the new value when `convert`
                // runs for them again.
                holder.setText(R.id.txt_down_num, downNum.toString());
                SPUtils.getInstance().put("MUSIC_DOWN_NUM", downNum);
            }
        }
    }

    private void down(KuYinMusicBean.MusicBean music) {
        //手机最终存储目录
        DBUtil.addDownLoadMusic(App.getDaoSession(), music);
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download";
        String music_url = music.getAudiourl();
        // Matches the last dot in the last segment of the address's path and everything after it,
        // dot included. A path ending "a.m4a" saves as title + ".m4a", and a segment with no dot
        // falls back to ".mp3"; the host name and a query never count.
        String regex = "\\.([^./]+)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(Uri.parse(music_url).getPath());
        // The title is used as given for the file name, which is why the folder check below is
        // needed.
        String saveName = music.getTitle();
        if (matcher.find()) {
            saveName += matcher.group();
        } else {
            saveName += ".mp3";
        }
        // Example: a title of "../x" gives "../x.mp3", which resolves to the parent of Download
        // and is rejected before any request is made.
        if (!isInsideFolder(new File(path), new File(path, saveName))) {
            ToastUtils.showShort("下载失败，请重试。");
            return;
        }
        // The transfer is asynchronous, and the method returns right after starting it; the
        // outcome arrives only through the toast callbacks.
        DownloadUtils.download(music_url, new FileCallBack(path, saveName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showShort("下载失败，请重试。");
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtils.showShort("已下载到本地");
            }
        });
    }

    /**
     * Both paths are resolved canonically, so ".." segments and links are followed before
     * comparing. Appending the separator rejects the folder itself and siblings:
     * "/sdcard/Download2/a" does not start with "/sdcard/Download/". An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 1、设置收藏效果
     * 2、设置跳出收藏框效果
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, KuYinMusicBean.MusicBean item) {
        //初始化当前用户下载歌曲的次数
        downNum = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
        // The heart's initial state comes from the favourites table, keyed by audio URL.
        LikeButton likeButton = helper.getView(R.id.like);
        //设置当前订阅歌曲
        likeButton.setLiked(DBUtil.isCollect(App.getDaoSession(), item.getAudiourl()));
        //设置添加收藏
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                DBUtil.addCollectMusic(App.getDaoSession(), item);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DBUtil.deleteCollect(App.getDaoSession(), item.getAudiourl());
            }
        });
        //设置搜索的点击效果
        helper.getView(R.id.search_icon).setOnClickListener(view -> {
            toSearch();
        });
        //设置去兑换的点击效果
        helper.getView(R.id.to_exchange).setOnClickListener(view -> {
            toExchange();
        });

        helper.setText(R.id.music_name, item.getTitle());
        helper.setText(R.id.music_signer, item.getSinger());
        // 设置可下载歌曲的次数
        helper.setText(R.id.txt_down_num, downNum.toString());
        //为了防止listenCount传入的是null值
        try {
            // Any exception here, such as from a missing listen count, falls back to the fixed
            // text.
            helper.setText(R.id.like_num_txt, (item.getListencount()) / 10000 + "W+");
        } catch (Exception e) {
            helper.setText(R.id.like_num_txt, "158W+");
        }
        // The cover is drawn only if the row still shows this item when it arrives.
        helper.itemView.setTag(R.id.music_logo, item);
        // The cover is fetched again on every bind and decoded in the callback's parse step, off
        // the UI path.
        OkHttpUtils.get().url(item.getImgurl()).build()
                .execute(new Callback<Bitmap>() {
                    @Override
                    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
                        InputStream inputStream = response.body().byteStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        return bitmap;
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        // If the row was recycled for another item while loading, the stale bitmap
                        // is dropped.
                        if (helper.itemView.getTag(R.id.music_logo) != item) {
                            return;
                        }
                        // The image is set inside the asynchronous palette callback, so it appears
                        // only after palette generation finishes.
                        Palette.from(response).generate(p -> {
                                    int mutedColor = p.
                                            getDominantColor(ContextCompat.getColor(frag.getContext(), R.color.black));
                                    // Glide loads the already decoded bitmap with corners rounded
                                    // to 15 pixels.
                                    Glide.with(frag.getActivity())
                                            .load(response)
                                            .transform(new RoundedCorners(15))
                                            .into((ImageView) helper.itemView.findViewById(R.id.music_logo));
                                }
                        );
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
        try {
            helper.getView(R.id.music_pay_btn).setOnClickListener(view -> {
                // The button toggles the shared player's current track, not necessarily this item.
                // The icon is set to the action now available.
                if (PlayerBean.getMediaPlayer().isPlaying()) {
                    PlayerBean.pause();
                    helper.setImageResource(R.id.music_pay_btn, R.mipmap.play);
                } else {
                    PlayerBean.continuePlay();
                    helper.setImageResource(R.id.music_pay_btn, R.mipmap.pause);
                }
            });
            helper.getView(R.id.download_btn).setOnClickListener(view -> {
                try {
                    // Failures from the permission, popup or download path are only printed, never
                    // shown to the user.
                    downLoadMusic(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            helper.getView(R.id.bt_set_ring).setOnClickListener(view -> {
                // The dialog looks up ringtones by this item's title and singer, and playback is
                // paused while it is open.
                RingtonePurchaseDialog ringtonePurchaseDialog = new RingtonePurchaseDialog(frag.getActivity());
                ringtonePurchaseDialog.searchRingtone(item.getTitle(), item.getSinger());
                ringtonePurchaseDialog.show();
                PlayerBean.pause();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
