/*
 * Shows a tabbed screen of six fixed titles. Each page is a MusicListChildFragment that uses its
 * tab title as the search keyword. The header has a search button that opens SearchActivity and a
 * back button that finishes the host activity. tabLayout builds the pages and binds them to the
 * ViewPager and SlidingTabLayout.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.SearchActivity;

import java.util.ArrayList;

public class MusicListFragment extends Fragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout_7;
    private ViewPager vp;
    private ImageView mBackIv, mSearchMusic;
    private MyPagerAdapter mAdapter;
    /**
     * Holds one child fragment per mTitles entry, in the same order, so tab i searches with
     * mTitles[i].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "全部", "华语", "欧美", "日语", "韩语", "粤语"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSearchMusic = view.findViewById(R.id.music_search);
        mSearchMusic.setOnClickListener(this);
        tabLayout_7 = view.findViewById(R.id.tl_7);
        // Spreads the tabs to equal widths instead of sizing them to their text.
        tabLayout_7.setTabSpaceEqual(true);
        vp = view.findViewById(R.id.vp);
        mBackIv = view.findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        tabLayout();
    }

    private void tabLayout() {
        // A view made again for the same instance starts the list afresh, one page per title.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(MusicListChildFragment.getInstance(mTitles[i]));
        }
        // The child fragment manager makes the six pages owned by this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout_7.setViewPager(vp, mTitles);
        for (int i = 0; i < mTitles.length; i++) {
            // Only the first tab's title is set to 18sp; the others keep the layout's size.
            if (i == 0) {
                tabLayout_7.getTitleView(i).setTextSize(18f);
            }
        }

    }

    /**
     * The count and pages come from mFragments and the titles from mTitles; both have one entry
     * per title.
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
            case R.id.music_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_back:
                // Finishes the host activity and runs any shared-element return transition.
                getActivity().supportFinishAfterTransition();
                break;
        }
    }
}
