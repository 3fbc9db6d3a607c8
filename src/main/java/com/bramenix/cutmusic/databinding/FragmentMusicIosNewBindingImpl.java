/*
 * Connects a MusicIosNewFragment to the fragment_music_ios_new views in two ways: thirteen click
 * targets call fragment methods, and the search EditText stays in two-way sync with the fragment's
 * searchKeyword LiveData. State changes are recorded as bits in mDirtyFlags under the object's
 * lock. requestRebind schedules a pass of executeBindings, which takes and clears the bits and
 * refreshes only what they cover. setFrag marks the fragment as changed, the LiveData callback
 * marks the keyword as changed, and invalidateAll marks the one-time setup of listeners. Click
 * handlers and the text listener read mFrag when they fire, so they follow whatever fragment is
 * current.
 */
package com.bramenix.cutmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.bramenix.cutmusic.BR;
import com.bramenix.cutmusic.R;

/**
 * Implementing the click Listener lets a single method, _internalCallbackOnClick, receive every
 * click and dispatch on the source id.
 */
public class FragmentMusicIosNewBindingImpl extends FragmentMusicIosNewBinding implements com.bramenix.cutmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to their slots in the bindings array, 15 to 35. Slots 0 to 14 have no
     * entry here; those are the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_app_bar, 15);
        sViewsWithIds.put(R.id.layout_collapsing, 16);
        sViewsWithIds.put(R.id.view_banner, 17);
        sViewsWithIds.put(R.id.signlist, 18);
        sViewsWithIds.put(R.id.sign_day_1, 19);
        sViewsWithIds.put(R.id.sign_day_2, 20);
        sViewsWithIds.put(R.id.sign_day_3, 21);
        sViewsWithIds.put(R.id.sign_day_4, 22);
        sViewsWithIds.put(R.id.sign_day_5, 23);
        sViewsWithIds.put(R.id.sign_day_6, 24);
        sViewsWithIds.put(R.id.sign_day_7, 25);
        sViewsWithIds.put(R.id.hot_title, 26);
        sViewsWithIds.put(R.id.hot_list_view, 27);
        sViewsWithIds.put(R.id.layout_top_bar, 28);
        sViewsWithIds.put(R.id.my_topbar, 29);
        sViewsWithIds.put(R.id.toolbar, 30);
        sViewsWithIds.put(R.id.view_divider, 31);
        sViewsWithIds.put(R.id.icon_line, 32);
        sViewsWithIds.put(R.id.close_icon, 33);
        sViewsWithIds.put(R.id.list_music, 34);
        sViewsWithIds.put(R.id.frag_player, 35);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Slots 1 to 10 are image views, 11 is a RelativeLayout and 13 is a TextView. In this class
     * each one only receives a click listener, attached in executeBindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Each field's number minus ten is the source id it is built with: mCallback11 is id 1 and
     * mCallback23 is id 13. That id selects the case in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback18;
    // InverseBindingListeners for block entities
    private InverseBindingListener searchEditandroidTextAttrChanged = new InverseBindingListener() {
        // Registered through setTextWatcher in executeBindings. It copies the EditText's current
        // text into mFrag's searchKeyword; if mFrag or its LiveData is null, the typed text is not
        // stored anywhere.
        @Override
        public void onChange() {
            // Inverse of mFrag.searchKeyword
            //         is mFrag.getSearchKeyword().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchEdit);
            // localize variables for thread safety
            // mFrag != null
            boolean mFragJavaLangObjectNull = false;
            // mFrag.getSearchKeyword()
            androidx.lifecycle.MutableLiveData<java.lang.String> mFragSearchKeyword = null;
            // mFrag.getSearchKeyword() != null
            boolean mFragSearchKeywordJavaLangObjectNull = false;
            // mFrag
            com.bramenix.cutmusic.fragment.MusicIosNewFragment mFrag = FragmentMusicIosNewBindingImpl.this.mFrag;



            mFragJavaLangObjectNull = (mFrag) != (null);
            if (mFragJavaLangObjectNull) {


                mFragSearchKeyword = mFrag.getSearchKeyword();

                mFragSearchKeywordJavaLangObjectNull = (mFragSearchKeyword) != (null);
                if (mFragSearchKeywordJavaLangObjectNull) {
                    // setValue is a main-thread LiveData call whose observers can include the
                    // registration made by updateLiveDataRegistration. A typed change can
                    // therefore come back as flag 0x1 and a setText with the same string.
                    mFragSearchKeyword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root into a 36-slot array (indices 0 to 35) using sViewsWithIds; the
     * private constructor then casts each slot to its view type.
     */
    public FragmentMusicIosNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentMusicIosNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single LiveData slot 0 handled
        // in onFieldChange. Slots 12 and 14 are the bound searchEdit and toExchange, passed up as
        // public fields.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[33]
            , (androidx.fragment.app.FragmentContainerView) bindings[35]
            , (android.widget.GridLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (com.google.android.material.appbar.AppBarLayout) bindings[15]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.view.View) bindings[29]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.view.View) bindings[31]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Each captured view's tag is reset to null, and setRootTag marks the root view as
        // belonging to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.searchEdit.setTag(null);
        this.toExchange.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 7);
        mCallback15 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 5);
        mCallback23 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 13);
        mCallback13 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 3);
        mCallback21 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 11);
        mCallback11 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 9);
        mCallback20 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 10);
        mCallback16 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 6);
        mCallback14 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 12);
        mCallback18 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 8);
        // Sets only flag 0x4, but 0x4 lies inside the 0x7 mask, so the first pass also reads the
        // keyword and sets the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. That loses
                // nothing, because a pass with 0x4 also runs everything those bits would trigger.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean changes were recorded since the last executeBindings cleared
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.frag; any other id leaves the binding untouched and returns
        // false. A value of the wrong type for BR.frag fails at the cast.
        boolean variableSet = true;
        if (BR.frag == variableId) {
            setFrag((com.bramenix.cutmusic.fragment.MusicIosNewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFrag(@Nullable com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag) {
        // The field is written before the flag is set. notifyPropertyChanged informs observers of
        // the frag property, and requestRebind then schedules executeBindings, which sees 0x2 and
        // rereads searchKeyword from the new fragment.
        this.mFrag = Frag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.frag);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field: the searchKeyword LiveData registered in
        // executeBindings. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFragSearchKeyword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragSearchKeyword(androidx.lifecycle.MutableLiveData<java.lang.String> FragSearchKeyword, int fieldId) {
        // Only the whole-object change id counts. It sets flag 0x1 and returns true so a rebind
        // follows; any other id returns false and marks nothing.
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
            // Flags are copied and cleared in one locked step, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field com.bramenix.cutmusic.fragment.MusicIosNewFragment.searchKeyword
        androidx.lifecycle.MutableLiveData<java.lang.String> FragSearchKeyword = null;
        // variable Frag
        com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;
        // Frag.searchKeyword.getValue()
        java.lang.String FragSearchKeywordGetValue = null;

        // The 0x7 mask covers all three flags, so any change rereads the keyword. For example,
        // setFrag gives 0x2, and 0x2 & 0x7 = 0x2, so this branch runs; but 0x2 & 0x4 = 0, so the
        // listeners are not reattached.
        if ((dirtyFlags & 0x7L) != 0) {



                if (Frag != null) {
                    // read Frag.searchKeyword
                    FragSearchKeyword = Frag.getSearchKeyword();
                }
                // This is called even when FragSearchKeyword is null. Switching to a null
                // fragment, or to one without a LiveData, replaces whatever slot 0 observed
                // before.
                updateLiveDataRegistration(0, FragSearchKeyword);


                if (FragSearchKeyword != null) {
                    // read Frag.searchKeyword.getValue()
                    FragSearchKeywordGetValue = FragSearchKeyword.getValue();
                }
        }
        // Only invalidateAll sets flag 0x4, so listeners and the text watcher are attached on the
        // first pass and on later full invalidations, never on ordinary fragment or keyword
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback11);
            this.mboundView10.setOnClickListener(mCallback20);
            this.mboundView11.setOnClickListener(mCallback21);
            this.mboundView13.setOnClickListener(mCallback22);
            this.mboundView2.setOnClickListener(mCallback12);
            this.mboundView3.setOnClickListener(mCallback13);
            this.mboundView4.setOnClickListener(mCallback14);
            this.mboundView5.setOnClickListener(mCallback15);
            this.mboundView6.setOnClickListener(mCallback16);
            this.mboundView7.setOnClickListener(mCallback17);
            this.mboundView8.setOnClickListener(mCallback18);
            this.mboundView9.setOnClickListener(mCallback19);
            // The three null arguments leave no before, during or after text hooks; only the
            // inverse listener is passed, and it writes edits back to searchKeyword.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchEditandroidTextAttrChanged);
            this.toExchange.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three flags; with a null fragment or a missing LiveData, the
            // value passed here is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchEdit, FragSearchKeywordGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Frag != null
        boolean FragJavaLangObjectNull = false;



        // mFrag is read at click time in every case, so clicks before setFrag or after
        // setFrag(null) do nothing. Ids 1 to 10 come from mboundView1 to mboundView10 and pass
        // fixed numbers to toYujian; id 11 is mboundView11, 12 is mboundView13 and 13 is
        // toExchange.
        switch(sourceId) {
            case 1: {
                // Frag.toYujian(317157)
                int FragToYujian317157 = 317157;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian317157);
                }
                break;
            }
            case 2: {
                // Frag.toYujian(324813)
                int FragToYujian324813 = 324813;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian324813);
                }
                break;
            }
            case 3: {
                // Frag.toYujian(317133)
                int FragToYujian317133 = 317133;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian317133);
                }
                break;
            }
            case 4: {
                // Frag.toYujian(324817)
                int FragToYujian324817 = 324817;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian324817);
                }
                break;
            }
            case 5: {
                // Frag.toYujian(324809)
                int FragToYujian324809 = 324809;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian324809);
                }
                break;
            }
            case 6: {
                // Frag.toYujian(310301)
                int FragToYujian310301 = 310301;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian310301);
                }
                break;
            }
            case 7: {
                // Frag.toYujian(317141)
                int FragToYujian317141 = 317141;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian317141);
                }
                break;
            }
            case 8: {
                // Frag.toYujian(317137)
                int FragToYujian317137 = 317137;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian317137);
                }
                break;
            }
            case 9: {
                // Frag.toYujian(317149)
                int FragToYujian317149 = 317149;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian317149);
                }
                break;
            }
            case 10: {
                // Frag.toYujian(324805)
                int FragToYujian324805 = 324805;
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toYujian(FragToYujian324805);
                }
                break;
            }
            // Ids 11 to 13 call methods with no arguments on the fragment. An id outside 1 to 13
            // matches no case and the click is ignored.
            case 11: {
                // Frag.toSearchDirectly()
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toSearchDirectly();
                }
                break;
            }
            case 12: {
                // Frag.toTikTokHot()
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toTikTokHot();
                }
                break;
            }
            case 13: {
                // Frag.toExchange()
                // Frag
                com.bramenix.cutmusic.fragment.MusicIosNewFragment Frag = mFrag;

                FragJavaLangObjectNull = (Frag) != (null);
                if (FragJavaLangObjectNull) {



                    Frag.toExchange();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Frag.searchKeyword
        flag 1 (0x2L): Frag
        flag 2 (0x4L): null
    flag mapping end*/
}
