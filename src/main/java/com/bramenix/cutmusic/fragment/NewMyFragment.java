/*
 * Builds the profile page: it inflates the layout, attaches a vertical list of download records,
 * and fills a header whose texts, visibilities and click listeners depend on login and VIP state.
 * The adapter and the `listDown` list are created in onCreateView. onPageResume later reruns
 * initView on the same root view and reloads the records, so the view must exist before any
 * page-resume call. Click handlers route to other activities, several of them only after
 * ResponseUtils.ifNoLoginToLogin lets them through. questions() waits for an async config lookup
 * before it opens its web page.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.ExchangeActivity;
import com.bramenix.cutmusic.activity.FeedBackActivity;
import com.bramenix.cutmusic.activity.MainActivity;
import com.bramenix.cutmusic.activity.MyLikeMusicActivity;
import com.bramenix.cutmusic.activity.SetupActivity;
import com.bramenix.cutmusic.activity.VipActivity;
import com.bramenix.cutmusic.activity.WebViewActivity;
import com.bramenix.cutmusic.adapter.DownLoadMusicAdapter;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewMyFragment extends PagedFragment {
    private String TAG = "NewMyFragment";

    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_my_new, container, false);
        viewPager = getActivity().findViewById(R.id.viewPager);
        Log.d("cyj", "onCreateView: viewPager="+viewPager);
        initView(inflate);
        RecyclerView musicDownList = inflate.findViewById(R.id.music_down_list);
        musicDownList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // `listDown` is handed to the adapter here. initDownList later clears and refills this
        // same list object, never reassigning it, before it calls notifyDataSetChanged.
        adapter = new DownLoadMusicAdapter(listDown, requireActivity());
        musicDownList.setAdapter(adapter);
        return inflate;
    }

    /**
     * Backing list for the download adapter, shared between this fragment and the adapter.
     */
    private List<RecordBean> listDown =new ArrayList<>();
    DownLoadMusicAdapter adapter;

    /**
     * Requires onCreateView to have run, because adapter is dereferenced. Clearing before addAll
     * keeps records from piling up as duplicates when the page is resumed more than once.
     */
    private void initDownList() {
        listDown.clear();
        listDown.addAll(DBUtil.getAllDownLoad(App.getDaoSession()));
        Log.d("cyj", "initDownList: "+listDown.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs both at creation and on every onPageResume against the same views, so each branch sets
     * its texts, visibilities and listeners explicitly instead of relying on layout defaults.
     */
    private void initView(View inflate) {
        TextView showNickName = inflate.findViewById(R.id.show_nick_name);
        ImageView vipIcon = inflate.findViewById(R.id.vip_icon);
        ImageView userHead = inflate.findViewById(R.id.my_user_head);
        TextView vipTxt= inflate.findViewById(R.id.vip_txt);

        TextView txtDownNum = inflate.findViewById(R.id.txt_down_num);
        SPUtils spUtils = SPUtils.getInstance();
        // Reads the stored count with SPUtils and falls back to 0 when the key is absent. For
        // example, a stored value of 3 yields "可下载次数3次".
        txtDownNum.setText("可下载次数"+ spUtils.getInt("MUSIC_DOWN_NUM", 0)+"次");

        inflate.findViewById(R.id.to_vip).setOnClickListener(v -> toVip());

        inflate.findViewById(R.id.btn_setting).setOnClickListener(v->toSetting());
        inflate.findViewById(R.id.txt_exchange).setOnClickListener(v->toExchange());
        // The sign entry deliberately reuses the exchange flow, so both views open
        // ExchangeActivity behind the same login gate.
        inflate.findViewById(R.id.to_sign).setOnClickListener(v->toExchange());
        if (ResponseUtils.isLogin()) {
            // The page may have been drawn logged out before, with the avatar opening login.
            userHead.setOnClickListener(null);
            showNickName.setText(ResponseUtils.getUserName());
            if (ResponseUtils.isVipUser()) {
                vipTxt.setText("会员于" + ResponseUtils.getExpiresDate("yyyy-MM-dd") + "到期");
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipTxt.setText("即刻成为歌词适配会员");
            }
            TextView likeNumTxt = inflate.findViewById(R.id.like_num_txt);
            // Shows the number of collected records from the DAO session followed by the unit
            // suffix. For example, 5 collected records shows "5首".
            likeNumTxt.setText(DBUtil.countCollect(App.getDaoSession())+"首");

            Log.d("cyj", "initView: "+likeNumTxt.getText());

            inflate.findViewById(R.id.link_num).setOnClickListener(v -> {
                Log.d("cyj", "initView: my like music");
                FragmentActivity activity = requireActivity();
                // The cast throws ClassCastException unless the host activity is MainActivity, so
                // this handler assumes that host.
                MainActivity mainActivity = (MainActivity) activity;
                Intent intent = new Intent(mainActivity, MyLikeMusicActivity.class);
                startActivity(intent);
            });
            Long downloadCount = DBUtil.countDownLoad(App.getDaoSession());
            // The boxed Long is unboxed for the comparison. For example, a count of 0 shows the
            // empty-state view and hides the list container, and any positive count does the
            // reverse.
            inflate.findViewById(R.id.down_lis_detail_nodata).setVisibility(downloadCount > 0 ? View.GONE : View.VISIBLE);
            inflate.findViewById(R.id.down_lis_detail).setVisibility(downloadCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Logged out: clears the VIP line, turns the avatar into a login trigger, and forces
            // the empty-state view regardless of stored downloads.
            vipTxt.setText("");
            showNickName.setText("点击头像登录");
            userHead.setOnClickListener(v -> {
                LoginUtils loginUtils = new LoginUtils(requireActivity());
                loginUtils.authLogin();
            });
            vipIcon.setVisibility(View.INVISIBLE);
            inflate.findViewById(R.id.down_lis_detail_nodata).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.down_lis_detail).setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.questions).setOnClickListener(v -> {
            questions();
        });
        inflate.findViewById(R.id.customer_ser).setOnClickListener(v -> {
            toCustomerService();
        });
        inflate.findViewById(R.id.feedbak).setOnClickListener(v -> {
            feedback();
        });

    }

    /**
     * VIP users get a web page whose content is chosen by the "configKey" extra. Everyone else is
     * sent to the VIP purchase screen instead.
     */
    void toCustomerService() {
        if (ResponseUtils.isVipUser()) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "专属客服");
            intent.putExtra("configKey", "app.vip.service.protocol");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), VipActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The intent is built first and captured by the callback. It is started only once the config
     * response arrives with at least one entry, using the first entry's remark as the URL. On an
     * error or an empty result nothing opens and only a log line is written.
     */
    void questions() {

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", "常见问题");

        ReqConfig reqConfig = new ReqConfig();
        reqConfig.setAppId("CutMusic");
        reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
        // Sent as the app version field of the config request; it is a fixed string, not read from
        // the package.
        reqConfig.setAppCode("1.2.2");
        reqConfig.setKeyword("app.frequently.switch");

        try {
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:" + response);
                    ConfigBean configBean = new Gson().fromJson(response, ConfigBean.class);
                    // Guards against an unparseable or empty body, which Gson can turn into null,
                    // and against a missing or empty data list before get(0).
                    if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                        intent.putExtra("url", configBean.getData().get(0).getRemark());
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by getData reach here, and they are rethrown
            // unchecked. Network failures are reported through onError instead.
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps each record's name, singer, image and audio URL onto a MusicBean. MusicBean is an inner
     * class, so one enclosing KuYinMusicBean instance is created to construct them all.
     */
    private List<KuYinMusicBean.MusicBean> covertMusicBean(List<RecordBean> listDown) {
        ArrayList<KuYinMusicBean.MusicBean> musicBeans = new ArrayList<>();
        KuYinMusicBean kuYinMusicBean =new KuYinMusicBean();
        listDown.forEach(recordBean -> {
            KuYinMusicBean.MusicBean musicBean = kuYinMusicBean.new MusicBean();
            musicBean.setTitle(recordBean.getMusicname());
            musicBean.setSinger(recordBean.getSinger());
            musicBean.setImgurl(recordBean.getImageurl());
            musicBean.setAudiourl(recordBean.getMusicurl());
            musicBeans.add(musicBean);
        });
        return musicBeans;

    }

    void toSetting() {
        // The settings screen opens only when ifNoLoginToLogin returns true. Otherwise nothing is
        // started here.
        if (ResponseUtils.ifNoLoginToLogin(requireActivity())) {

            FragmentActivity mActivity = requireActivity();
            Intent intent = new Intent(mActivity, SetupActivity.class);
            startActivity(intent);
        }
    }

    void feedback(){
        if (ResponseUtils.ifNoLoginToLogin(requireActivity())) {

            FragmentActivity mActivity = requireActivity();
            Intent intent = new Intent(mActivity, FeedBackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Unlike settings, feedback and exchange, this entry has no login gate.
     */
    void toVip() {

        FragmentActivity mActivity = requireActivity();
        Intent intent = new Intent(mActivity, VipActivity.class);
        startActivity(intent);
    }

    void toExchange() {
        if (ResponseUtils.ifNoLoginToLogin(requireActivity())) {

            FragmentActivity mActivity = requireActivity();
            Intent intent = new Intent(mActivity, ExchangeActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onPageResume() {
        // requireView throws IllegalStateException if the view is not yet created or already
        // destroyed. initView runs before initDownList so the header and the empty-state toggles
        // are refreshed before the list is reloaded.
        initView(requireView());
        initDownList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
