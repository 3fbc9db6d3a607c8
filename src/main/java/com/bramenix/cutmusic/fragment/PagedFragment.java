/*
 * Base fragment offering empty page resume and pause hooks for subclasses.
 */
package com.bramenix.cutmusic.fragment;

import androidx.fragment.app.Fragment;

public class PagedFragment extends Fragment {

    public void onPageResume() {}
    public void onPagePause() {}
}
