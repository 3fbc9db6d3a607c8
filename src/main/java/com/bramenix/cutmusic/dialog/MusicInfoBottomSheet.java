/*
 * Bottom sheet showing one song's cover, title and artist, with its buttons wired to actions.
 * After construction the caller picks one of two set overloads; the views exist only because the
 * constructor already called setContentView. The VideoInfoBean version routes its buttons to the
 * search screen or to a ringtone search in RingtonePurchaseDialog. The KuYinMusicBean version adds
 * a permission-gated download, a ringtone purchase by song id, and a like toggle stored through
 * DBUtil. Downloads spend a counter kept in SPUtils under MUSIC_DOWN_NUM: checkDownBalance gates
 * each start, and the success callback decrements the counter.
 */
package com.bramenix.cutmusic.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.ExchangeActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zsxf.framework.bean.VideoInfoBean;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MusicInfoBottomSheet extends BottomSheetDialog {
    public static final String TAG = "MusicInfoBottomSheet";
    private final Activity activity;
    /**
     * Last value read from MUSIC_DOWN_NUM. It is re-read before each check and each decrement
     * rather than trusted in between.
     */
    private Integer balance = 0;

    public MusicInfoBottomSheet(Activity activity) {
        super(activity, R.style.BottomSheetDialog);
        this.activity = activity;
        setContentView(R.layout.layout_bottom_sheet);
    }

    /**
     * Glide loads the cover asynchronously, centre-cropped, into the preview. Here the like view
     * gets only a click listener that logs, so nothing is stored for this kind of item.
     */
    public MusicInfoBottomSheet set(VideoInfoBean item) {
        ImageView imgPreview = findViewById(R.id.img_preview);
        Glide.with(getContext()).load(item.getCoverImage()).centerCrop().into(imgPreview);
        TextView textTitle = findViewById(R.id.text_title);
        TextView textSinger = findViewById(R.id.text_singer);
        textTitle.setText(item.getTitle());
        textSinger.setText(item.getAuthor());

        findViewById(R.id.like).setOnClickListener((View v) -> {
            Log.d("cyj", "set type 1: " + v);
        });

        findViewById(R.id.bt_download).setOnClickListener((View v) -> {
            dismiss();
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("keyword", item.getTitle());
            getContext().startActivity(intent);
        });

        // Opens a ringtone search by title with no singer, then pauses playback.
        findViewById(R.id.bt_set_ringtone).setOnClickListener((View v) -> {

            dismiss();
            searchFirst(item.getTitle());
            PlayerBean.pause();
        });
        findViewById(R.id.bt_set_ring).setOnClickListener((View v) -> {
            dismiss();
            RingtonePurchaseDialog buyDialog = new RingtonePurchaseDialog(getContext());
            buyDialog.searchRingtone(item.getTitle(), item.getAuthor());
            buyDialog.show();
        });
        return this;

    }

    /**
     * The bitmap is shown directly instead of being loaded. play runs last, after every listener
     * is in place.
     */
    public MusicInfoBottomSheet set(KuYinMusicBean.MusicBean item, Bitmap bitmap, Runnable play) {
        ImageView imgPreview = findViewById(R.id.img_preview);
        imgPreview.setImageBitmap(bitmap);
        TextView textTitle = findViewById(R.id.text_title);
        TextView textSinger = findViewById(R.id.text_singer);
        textTitle.setText(item.getTitle());
        textSinger.setText(item.getSinger());

        findViewById(R.id.bt_download).setOnClickListener((View v) -> {
            // Without write permission the sheet stays open and a request with code 2 is sent.
            // This tap does not start the download.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("文件保存需要权限");
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }else{
                dismiss();
                downloadMusic(item.getTitle(),item.getAudiourl());
            }
        });
        findViewById(R.id.bt_set_ringtone).setOnClickListener((View v) -> {
            dismiss();
            RingtonePurchaseDialog buyDialog = new RingtonePurchaseDialog(getContext());

            buyDialog.purchaseIRingtone(item.getId());
            buyDialog.show();
            PlayerBean.pause();
        });

        findViewById(R.id.bt_set_ring).setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("keyword", item.getTitle());
            getContext().startActivity(intent);
            dismiss();
        });
        LikeButton likeButton = findViewById(R.id.like);
        // The initial liked state and the delete on unlike both look up the entry by audio URL.
        likeButton.setLiked(DBUtil.isCollect(App.getDaoSession(), item.getAudiourl()));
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
        // The caller's action for this song (the list screens play it in their mini player).
        play.run();
        return this;
    }

    private void searchFirst(String title) {
        RingtonePurchaseDialog buyDialog = new RingtonePurchaseDialog(getContext());
        buyDialog.searchRingtone(title, null);
        buyDialog.show();
    }

    /**
     * Returns true while at least one download remains. Otherwise it shows a centred popup over
     * the activity window offering VIP or exchange, and returns false with the count unchanged.
     */
    private boolean checkDownBalance() {
        balance = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
        if (balance > 0) {
            return true;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_download_layout, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Focusable, with a transparent background and outside touches enabled, so a tap outside
        // the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        View rootview = activity.getWindow().getDecorView().getRootView();
        contentView.findViewById(R.id.openvip_btn).setOnClickListener((View v) -> {
            popupWindow.dismiss();
            Intent intent = new Intent(activity, VipActivity.class);
            activity.startActivity(intent);
        });
        contentView.findViewById(R.id.exchange_btn).setOnClickListener((View v) -> {
            Intent intent = new Intent(activity, ExchangeActivity.class);
            activity.startActivity(intent);
            popupWindow.dismiss();
        });
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        return false;

    }

    private void downloadMusic(String title, String url) {
        if (!checkDownBalance()) {
            return;
        }
        // Files go to the Download folder at the root of external storage, named after the title.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download";
        String fileName = title;
        // The extension comes from the last segment of the address's path, never from its host or
        // query; without a dot there it is ".mp3".
        Pattern pattern = Pattern.compile("\\.([^./]+)$");
        // For a path of /files/track.m4a, group() returns ".m4a" including the dot, so the file is
        // named title.m4a.
        Matcher regexMatcher = pattern.matcher(Uri.parse(url).getPath());
        if (regexMatcher.find()) {
            fileName = fileName+regexMatcher.group();
        }else{
            fileName = fileName+".mp3";
        }
        // Slashes and backslashes in the title become underscores so the name stays inside the
        // folder. For example, AC/DC.mp3 becomes AC_DC.mp3.
        fileName = fileName.replaceAll("[/\\\\]", "_");
        ToastUtils.showShort("正在下载中");
        DownloadUtils.download(url, new FileCallBack(path, fileName) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download leaves the counter untouched, so only completed downloads use
                // up the balance.
                ToastUtils.showShort("下载失败，请重试。");
            }

            @Override
            public void onResponse(File response, int id) {
                // Re-reads the count on completion so the decrement applies to the latest stored
                // value. The clamp keeps the stored count from dropping below 0.
                balance = SPUtils.getInstance().getInt("MUSIC_DOWN_NUM", 0);
                balance--;
                SPUtils.getInstance().put("MUSIC_DOWN_NUM", balance >= 0 ? balance : 0);
                ToastUtils.showShort("已下载到本地");
            }
        });
    }

}
