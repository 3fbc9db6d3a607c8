/*
 * Binds the fragment_music_ios layout to the MusicIosFragment held in mFrag. It copies the
 * fragment's searchKeyword LiveData into searchEdit, writes the user's edits back into that
 * LiveData, and sends clicks on viewBanner, searchBar and tikTokHot to methods of the fragment.
 * Three dirty bits drive executeBindings: 0x1 when the observed LiveData reports a change, 0x2
 * when setFrag replaces the fragment, and 0x4 for the one-time listener setup after invalidateAll.
 * Every path reads mFrag into a local and checks it, and the LiveData, for null. Without a
 * fragment the binding shows no keyword and ignores clicks and edits.
 */
package com.bramenix.cutmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bramenix.cutmusic.BR;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.fragment.MusicIosFragment;
import com.bramenix.cutmusic.generated.callback.OnClickListener;

public class FragmentMusicIosBindingImpl extends FragmentMusicIosBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views that executeBindings never touches are listed here, numbered 5–14. Slots 1–4
        // hold viewBanner, searchBar, searchEdit and tikTokHot, and slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_app_bar, 5);
        sViewsWithIds.put(R.id.layout_collapsing, 6);
        sViewsWithIds.put(R.id.text_date, 7);
        sViewsWithIds.put(R.id.text_slogan, 8);
        sViewsWithIds.put(R.id.layout_top_bar, 9);
        sViewsWithIds.put(R.id.my_topbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.view_divider, 12);
        sViewsWithIds.put(R.id.list_music, 13);
        sViewsWithIds.put(R.id.frag_player, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout searchBar;
    @NonNull
    private final android.widget.TextView tikTokHot;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener searchEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of frag.searchKeyword.getValue()
            //         is frag.searchKeyword.setValue((java.lang.String) callbackArg_0)
            java.lang.String fragSearchKeywordCallbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchEdit);
            // localize variables for thread safety
            // frag
            MusicIosFragment frag = mFrag;
            // frag.searchKeyword
            androidx.lifecycle.MutableLiveData<java.lang.String> fragSearchKeyword = null;
            // frag != null
            boolean fragJavaLangObjectNull = false;
            // frag.searchKeyword != null
            boolean fragSearchKeywordJavaLangObjectNull = false;



            fragJavaLangObjectNull = (frag) != (null);
            if (fragJavaLangObjectNull) {

                    fragSearchKeyword = frag.getSearchKeyword();
                    fragSearchKeywordJavaLangObjectNull = (fragSearchKeyword) != (null);
                    if (fragSearchKeywordJavaLangObjectNull) {


                        // Uses setValue rather than postValue, so this must stay on the main
                        // thread, where text watcher callbacks arrive.
                        fragSearchKeyword.setValue(fragSearchKeywordCallbackArg_0);
                    }
            }
        }
    };

    public FragmentMusicIosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0, the four views with expressions at 1–4 and the ten ids at 5–14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMusicIosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 observed field, local field 0, which holds the searchKeyword LiveData
        // registered in executeBindings. Slots 1 and 3 (viewBanner, searchEdit) go to parent
        // fields, while slots 2 and 4 stay private to this class.
        super(bindingComponent, root, 1
            , (androidx.fragment.app.FragmentContainerView) bindings[14]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.view.View) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[12]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Slots 0–4 are absent from sViewsWithIds, and each has its tag reset to null once the
        // array is filled.
        this.rootLayout.setTag(null);
        this.searchBar = (android.widget.RelativeLayout) bindings[2];
        this.searchBar.setTag(null);
        this.tikTokHot = (android.widget.TextView) bindings[4];
        this.tikTokHot.setTag(null);
        this.searchEdit.setTag(null);
        this.viewBanner.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, but the 0x7 checks in executeBindings include that bit, so a full
                // invalidation also reloads the keyword as well as reinstalling the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.frag is the only variable id handled; any other id leaves the binding unchanged and
        // returns false.
        if (BR.frag == variableId) {
            setFrag((com.bramenix.cutmusic.fragment.MusicIosFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFrag(@Nullable com.bramenix.cutmusic.fragment.MusicIosFragment Frag) {
        // The field is written before the lock is taken. Then 0x2 marks the fragment-dependent
        // expressions dirty, observers of this binding are told that BR.frag changed, and a
        // binding pass is scheduled.
        this.mFrag = Frag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.frag);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the searchKeyword LiveData; changes reported for any other id are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeFragSearchKeyword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragSearchKeyword(androidx.lifecycle.MutableLiveData<java.lang.String> FragSearchKeyword, int fieldId) {
        // LiveData changes arrive with BR._all, which sets 0x1. A true result tells the base class
        // this binding needs a new pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a change that arrives during the
            // pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bramenix.cutmusic.fragment.MusicIosFragment frag = mFrag;
        java.lang.String fragSearchKeywordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> fragSearchKeyword = null;

        // Example: after setFrag alone, dirtyFlags is 0x2. Since 0x2 & 0x7 is nonzero, the
        // LiveData is read again and observation moves to the new fragment's LiveData. Since 0x2 &
        // 0x4 is zero, the listeners are not reinstalled.
        if ((dirtyFlags & 0x7L) != 0) {



                if (frag != null) {
                    // read frag.searchKeyword
                    fragSearchKeyword = frag.getSearchKeyword();
                }
                // Runs even when fragSearchKeyword is null, which removes the observer from the
                // LiveData of any previous fragment.
                updateLiveDataRegistration(0, fragSearchKeyword);


                if (fragSearchKeyword != null) {
                    // read frag.searchKeyword.getValue()
                    fragSearchKeywordGetValue = fragSearchKeyword.getValue();
                }
        }
        // Listeners and the text watcher are installed only on the 0x4 pass. They read mFrag when
        // fired, so a later setFrag needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.searchBar.setOnClickListener(mCallback4);
            this.tikTokHot.setOnClickListener(mCallback5);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchEditandroidTextAttrChanged);
            this.viewBanner.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any of the three bits. When the fragment or its LiveData is missing, null is
            // passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchEdit, fragSearchKeywordGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each OnClickListener received in the constructor; an id with no
        // case does nothing.
        switch(sourceId) {
            // Id 1 comes from mCallback3, attached to viewBanner.
            case 1: {
                // localize variables for thread safety
                // frag
                MusicIosFragment frag = mFrag;
                // frag != null
                boolean fragJavaLangObjectNull = false;



                // frag != null
                fragJavaLangObjectNull = (frag) != (null);
                if (fragJavaLangObjectNull) {


                    frag.toHotRecommend();
                }
                break;
            }
            // Id 2 comes from mCallback4, attached to searchBar.
            case 2: {
                // localize variables for thread safety
                // frag
                MusicIosFragment frag = mFrag;
                // frag != null
                boolean fragJavaLangObjectNull = false;



                // frag != null
                fragJavaLangObjectNull = (frag) != (null);
                if (fragJavaLangObjectNull) {


                    frag.toSearchDirectly();
                }
                break;
            }
            // Id 3 comes from mCallback5, attached to tikTokHot.
            case 3: {
                // localize variables for thread safety
                // frag
                MusicIosFragment frag = mFrag;
                // frag != null
                boolean fragJavaLangObjectNull = false;



                // frag != null
                fragJavaLangObjectNull = (frag) != (null);
                if (fragJavaLangObjectNull) {


                    frag.toTikTokHot();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): frag.searchKeyword
        flag 1 (0x2L): frag
        flag 2 (0x4L): null
    flag mapping end*/
}
