/*
 * Builds the home screen: a banner above a ViewPager of three page fragments, switched by an
 * IndexTabView. onCreateView inflates the layout and calls initView. initView keeps the context
 * and activity, then runs initTab to create the pages, adapter and tabs, and initBanner to set the
 * banner. The page list is rebuilt on each view creation, while the tab views are built only once
 * per fragment instance.
 */
package com.bramenix.cutmusic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.FeedBackDetailActivity;
import com.bramenix.cutmusic.adapter.Image1Adapter;
import com.bramenix.cutmusic.bean.DataBean;
import com.bramenix.cutmusic.widget.IndexTabView;
import com.youth.banner.Banner;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class IndexFragment extends PagedFragment {
    private Activity activity;
    private Context context;
    private String TAG = "IndexFragment";
    private IndexTabView indexTabView;
    /**
     * 三个fragment 切换
     */
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    /**
     * Replaced on each initTab call, so every view creation gets new instances of the three pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Filled only while empty. When the view is re-created, the same TabItemView objects, built
     * with the context from the first run, are handed to the new tab bar.
     */
    private ArrayList<IndexTabView.TabItemView> tabItemViews = new ArrayList<>();
    private PromptDialog promptDialog;


    private Banner mBanner1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container,false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        context = getContext();
        activity = getActivity();
        promptDialog = new PromptDialog(getActivity());
        indexTabView = view.findViewById(R.id.index_tab);
        viewPager = view.findViewById(R.id.index_vp);
        // With three pages, a limit of 3 keeps every page in memory once it has been created, so
        // switching tabs does not rebuild a page's view.
        viewPager.setOffscreenPageLimit(3);
        initTab();
        initBanner(view);
    }

    private void initBanner(View view) {
        mBanner1 = view.findViewById(R.id.banner1);
        // The banner shows the images from DataBean.getTestData through Image1Adapter.
        mBanner1.setAdapter(new Image1Adapter(activity, DataBean.getTestData()));
        mBanner1.setOnBannerListener((data, position) -> {
            // Only the banner item at position 1 opens FeedBackDetailActivity; clicks on the
            // others do nothing.
            if (position == 1) {
                startActivity(new Intent(activity, FeedBackDetailActivity.class));
            }
        });
    }

    private void initTab() {
        fragments = new ArrayList<>();
        if (fragments.isEmpty()) {
            fragments.add(new IndexOneFragment());
            fragments.add(new IndexTwoFragment());
            fragments.add(new IndexThreeFragment());
        }
        // Pages go into this fragment's child manager, so they follow its view when it is
        // re-created.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page order matches tab order: 0 is IndexOneFragment, 1 is IndexTwoFragment and 2
                // is IndexThreeFragment.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);

        if (tabItemViews.isEmpty()) {
            // Each tab takes its title string, an unselected and a selected colour, and two icons,
            // added in the same order as the pages.
            tabItemViews.add(new IndexTabView.TabItemView(context, getResources().getString(R.string.index_tab_one),
                    R.color.index_tab_unselected, R.color.index_tab_selected,
                    R.mipmap.home_au_n, R.mipmap.home_au_s));

            tabItemViews.add(new IndexTabView.TabItemView(context, getResources().getString(R.string.index_tab_two),
                    R.color.index_tab_unselected, R.color.index_tab_selected,
                    R.mipmap.home_course2_n, R.mipmap.home_course2_s));

            tabItemViews.add(new IndexTabView.TabItemView(context, getResources().getString(R.string.index_tab_three),
                    R.color.index_tab_unselected, R.color.index_tab_selected,
                    R.mipmap.home_course3_n, R.mipmap.home_course3_s));
        }

        // The tabs are set first and then linked to the pager, which already has its adapter.
        indexTabView.setTabItemViews(tabItemViews);
        indexTabView.setUpWithViewPager(viewPager);

    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStart only log.
        Log.e(TAG, "onPause: ");

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
