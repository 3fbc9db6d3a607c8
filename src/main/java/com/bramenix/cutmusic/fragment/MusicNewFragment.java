/*
 * Inflates a layout and sizes its top bar to the status bar height through StatusBarUtil. toSearch
 * is public and opens SearchActivity for any caller that holds this fragment.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.SearchActivity;
import com.bramenix.cutmusic.base.system.StatusBarUtil;

public class MusicNewFragment extends PagedFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_ios, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        StatusBarUtil.setMyBarHeight(v.findViewById(R.id.my_topbar), getContext());
    }

    private void initSignView(View view) {

    }

    public void toSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
}
