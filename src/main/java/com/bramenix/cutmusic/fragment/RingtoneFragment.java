/*
 * Shows a two-page pager, a hot-ringtone page and a category page, and keeps it in step with a tab
 * strip in both directions. Each page's view model is created only when the pager builds that
 * page. Playback on the hot page runs only while page 0 is showing and the fragment is in front.
 * One remote request fetches a category list: the first category goes to the hot page and the rest
 * go to the category page. Tabs carry custom TextViews whose text appearance switches between two
 * styles on selection.
 */
package com.bramenix.cutmusic.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.databinding.FragmentRingtoneBinding;
import com.bramenix.cutmusic.databinding.LayoutRingtoneClassBinding;
import com.bramenix.cutmusic.databinding.LayoutRingtoneHotBinding;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.bramenix.cutmusic.viewmodel.RingtoneClassModel;
import com.bramenix.cutmusic.viewmodel.RingtoneHotModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedList;

import okhttp3.Call;

public class RingtoneFragment extends PagedFragment {
    /**
     * Set in onCreateView before initView runs; every view in this fragment is reached through it.
     */
    private FragmentRingtoneBinding binding;
    /**
     * Stays null until the pager instantiates page 0, which is why the pause and resume hooks
     * check it first.
     */
    private RingtoneHotModel ringtoneHotModel;
    private RingtoneClassModel ringtoneClassModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ringtone, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPagePause() {
        if (ringtoneHotModel != null) {
            ringtoneHotModel.onPause();
        }
    }

    @Override
    public void onPageResume() {
        //如果切到了最火铃声页面就要开始播放
        if (ringtoneHotModel != null && binding.pagerRingtone.getCurrentItem() == 0) {
            // Coming back to the front while the category page (item 1) is showing leaves the hot
            // page paused.
            ringtoneHotModel.onResume();
        }
    }

    private void initView() {
        // Sizes the status-bar spacer view so the content starts below the system bar.
        StatusBarUtil.setMyBarHeight(binding.viewStatusBar, getContext());
        //初始化翻页容器
        binding.pagerRingtone.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, and a tab tap sets the pager page in
                // onTabSelected, so either control moves the other.
                binding.tabRingtone.selectTab(binding.tabRingtone.getTabAt(position));
                //处理铃声的播放页面
                if (position == 0) {
                    // Only the hot page plays, so leaving it for any other position pauses it.
                    ringtoneHotModel.onResume();
                } else {
                    ringtoneHotModel.onPause();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化页面——由于只有两个页面，这里可以简单地写一下
        binding.pagerRingtone.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ViewDataBinding dataBinding;
                switch (position) {
                    case 0:
                        // attachToRoot true adds the page to the container here, and the returned
                        // root doubles as the key object that isViewFromObject compares.
                        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_ringtone_hot, container, true);
                        //初始化viewModel
                        ringtoneHotModel = new RingtoneHotModel(getActivity(), (LayoutRingtoneHotBinding) dataBinding);
                        ((LayoutRingtoneHotBinding) dataBinding).setVm(ringtoneHotModel);
                        break;
                    case 1:
                        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_ringtone_class, container, true);
                        ringtoneClassModel = new RingtoneClassModel(getActivity(), (LayoutRingtoneClassBinding) dataBinding);
                        ((LayoutRingtoneClassBinding) dataBinding).setVm(ringtoneClassModel);
                        break;
                    default:
                        // getCount is 2, so this branch is a fallback; the view it returns is not
                        // added to the container.
                        return new View(getContext());
                }
                return dataBinding.getRoot();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own root view, so a plain equality check matches
                // them.
                return view.equals(object);
            }
        });
        //初始化tab切换效果
        binding.tabRingtone.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tapped tab moves the pager, which in turn fires onPageSelected and the play or
                // pause handling.
                binding.pagerRingtone.setCurrentItem(tab.getPosition());
                setTabSelectedState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //设置初始tab样式
        for (int i = 0; i < binding.tabRingtone.getTabCount(); i++) {
            TabLayout.Tab tabAt = binding.tabRingtone.getTabAt(i);
            if (tabAt == null) return;
            // Replaces the tab's default background drawable.
            tabAt.view.setBackgroundResource(R.drawable.shape_none);
            TextView customView = new TextView(getContext());
            tabAt.setCustomView(customView);
            customView.setText(tabAt.getText());
            customView.setGravity(Gravity.CENTER);
            setTabSelectedState(tabAt, i == 0);
        }

        // Fetches the category list; onError does nothing, so on failure neither page receives
        // categories.
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=318109&px=0&a=YOUR_APP_ID&ps=20", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {
                // Only the "data" member of the top-level JSON object is mapped onto the bean.
                JsonElement data = JsonParser.parseString(response).getAsJsonObject().get("data");
                Gson gson = new Gson();
                KuYinClassBean kuYinClassBean = gson.fromJson(data, KuYinClassBean.class);
                if (kuYinClassBean.getCols() != null && !kuYinClassBean.getCols().isEmpty()) {
                    // Copies into a LinkedList so removeFirst leaves the bean's own list intact;
                    // with cols [A, B, C] the hot page gets A and the category page gets [B, C].
                    LinkedList<KuYinClassBean.ClassItemBean> colsTemp = new LinkedList(kuYinClassBean.getCols());
                    KuYinClassBean.ClassItemBean first = colsTemp.removeFirst();
                    //把第一个分类设置给最火铃声页面
                    ringtoneHotModel.setClassItem(first);
                    //其余的分类给分类页面
                    ringtoneClassModel.setClassList(colsTemp);
                }
            }
        });
    }

    /**
     * Does nothing when the tab or its custom view is missing; the cast relies on the TextView set
     * in initView.
     */
    private void setTabSelectedState(TabLayout.Tab tabAt, boolean selected) {
        if (tabAt == null) {
            return;
        }
        TextView customView = (TextView) tabAt.getCustomView();
        if (customView == null) {
            return;
        }
        customView.setTextAppearance(getContext(), selected ? R.style.TabLayoutRedBoldTextSize : R.style.TabLayoutDarkNormalTextSize);
    }

}
