/*
 * Builds the music home screen. It has buttons for recognition, search, a music screen and
 * scroll-to-top, a three-tab pager of chart pages, and two horizontal grids of playlists. initView
 * wires the views and builds the tabs. It then sends two playlist requests: the keyword 热门 fills
 * the hot grid and an empty keyword fills the find grid. Each response is filtered or shuffled,
 * cut to 20 rows and passed to initList, which puts a new adapter on the target RecyclerView.
 * Tapped playlists open SongSheetActivity with that row's id, title and cover. The pager changes
 * its height to the selected page through AutoHeightViewPager.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.coorchice.library.SuperTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.DistinguishMusicActivity;
import com.bramenix.cutmusic.activity.MusicActivity;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.activity.SongSheetActivity;
import com.bramenix.cutmusic.adapter.MusicListAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.widget.AutoHeightViewPager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MusicFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "MusicFragment";
    private RecyclerView mRvHot, mRvFind;
    private AutoHeightViewPager mVpMusic;
    private SlidingTabLayout mTabMusic;
    private ScrollView mScvMusic;
    private ImageView mIdentifyMusic, mSearchMusic;
    private TextView mButtonFind;
    private View mTopbarMy;
    private MyPagerAdapter mAdapter;
    private SuperTextView mTopTo;
    /**
     * Paired by index with mIds: tab i shows mTitles[i] and loads mIds[i], so mIds must be at
     * least as long as mTitles.
     */
    private final String[] mTitles = {
            "热歌榜", "新歌榜", "飙升榜"
    };

    //id为 歌单的id
    private final String[] mIds = {
            "3778678", "3779629", "19723756"
    };
    /**
     * One child page per title; tabLayout rebuilds it, and MyPagerAdapter reads count and pages
     * from it.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mTopbarMy = v.findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, getContext());
        mScvMusic = v.findViewById(R.id.music_scv);
        mIdentifyMusic = v.findViewById(R.id.music_identify);
        mIdentifyMusic.setOnClickListener(this);
        mSearchMusic = v.findViewById(R.id.music_search);
        mSearchMusic.setOnClickListener(this);
        mRvHot = v.findViewById(R.id.hot_rv);
        mButtonFind = v.findViewById(R.id.find_button);
        mButtonFind.setOnClickListener(this);
        mRvFind = v.findViewById(R.id.find_rv);
        mTabMusic = v.findViewById(R.id.music_tab);
        mVpMusic = v.findViewById(R.id.music_vp);
        mTopTo = v.findViewById(R.id.to_top);
        mTopTo.setOnClickListener(this);
        tabLayout();
        // The two requests are independent, and their replies may arrive in either order. Each
        // reply fills its own RecyclerView, so the order does not matter.
        getList("热门");
        getList("");
    }

    /**
     * Overwritten by every initList call, so it refers to whichever grid was filled last.
     */
    private MusicListAdapter musicChildListAdapter;

    private void initList(RecyclerView recyclerView, List<VideoInfoBean> videoInfoList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // With span 2 and horizontal orientation the grid has two rows and scrolls sideways; 20
        // items make 10 columns.
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        musicChildListAdapter = new MusicListAdapter(videoInfoList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(musicChildListAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        musicChildListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda captures the list this grid was built on, which can be a subList view of
            // shuffled rows, so the position indexes the same rows shown.
            start(videoInfoList, position);
        });
    }

    private void start(List<VideoInfoBean> videoInfoList, int position) {
        // Launches only when the grid's list has rows; the extras all come from the tapped row.
        if (videoInfoList.size() > 0) {
            Intent intent = new Intent(getActivity(), SongSheetActivity.class);
            intent.putExtra("topId", videoInfoList.get(position).getVideoId());
            intent.putExtra("title", videoInfoList.get(position).getTitle());
            intent.putExtra("img", videoInfoList.get(position).getCoverImage());
            startActivity(intent);
        }
    }

    private void tabLayout() {

        // A view made again for the same instance starts the list afresh, one page per title.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(HotMusicChildFragment.getInstance(mIds[i]));
        }
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mVpMusic.setAdapter(mAdapter);
        mTabMusic.setViewPager(mVpMusic, mTitles);
        for (int i = 0; i < mTitles.length; i++) {
            // Each title is made bold and given 15dp start and end padding, converted to pixels by
            // SizeUtils.
            mTabMusic.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTabMusic.getTitleView(i).setPaddingRelative(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0);
        }
        // Tells the pager how many pages there are; onPageSelected below then asks it to resize to
        // the newly shown page.
        mVpMusic.initIndexList(mFragments.size());
        mVpMusic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mVpMusic.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Count and pages come from mFragments and titles from mTitles; tabLayout builds one fragment
     * per title, so the same position is valid in both.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_identify:
                startActivity(new Intent(getActivity(), DistinguishMusicActivity.class));
                break;
            case R.id.music_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.find_button:
                startActivity(new Intent(getActivity(), MusicActivity.class));
                break;
            case R.id.to_top:
                if (mScvMusic != null) {
                    // FOCUS_UP scrolls the ScrollView all the way to its top.
                    mScvMusic.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests up to 100 playlists for the keyword. An empty keyword fills the find grid with 20
     * random rows. Any other keyword fills the hot grid after dropping bracket-prefixed titles.
     * Errors are only logged.
     */
    private void getList(final String title) {

        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setKeyword(title);
        musicListBean.setPageSize(100);

        RequestGetMusic.getPlayList(musicListBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ResponseUtils.isSuccess(response)) {
                    RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                    // Non-success replies and null rows leave both grids untouched.
                    if (null != respVideoBean.getRows()) {
                        //如果是 "" 是发现 页
                        if (StringUtils.isEmpty(title)) { //随机,
                            //随机一下
                            Collections.shuffle(respVideoBean.getRows());
                            // The whole result is shuffled before the cut. With 35 rows, the first
                            // 20 shuffled rows are shown; with 12 rows, all 12 are shown.
                            initList(mRvFind, respVideoBean.getRows().size() > 20 ? respVideoBean.getRows().subList(0, 20) : respVideoBean.getRows());
                        } else {
                            List<VideoInfoBean> list = new ArrayList<>();
                            // The pattern, used with find, matches titles that start with [ and
                            // have a ] later. So a title like "[Live] Song" is dropped, while
                            // "Song [Live]" is kept.
                            Pattern p2 = Pattern.compile("^\\[.*]");
                            for (VideoInfoBean videoInfoBean : respVideoBean.getRows()) {

                                Matcher m2 = p2.matcher(videoInfoBean.getTitle());
                                if (!m2.find()) {
                                    list.add(videoInfoBean);
                                }

                            }


                            //热门的 榜单
                            Collections.shuffle(list);
                            // The filtered rows are shuffled and cut to 20 in the same way as the
                            // find grid.
                            initList(mRvHot, list.size() > 20 ? list.subList(0, 20) : list);
                        }


                    }

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mRvFind) {
            if (null != mRvHot) {
            }


        }
    }
}
