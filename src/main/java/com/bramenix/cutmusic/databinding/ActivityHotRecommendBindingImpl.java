/*
 * Binds the hot-recommend screen: it finds the layout's views, wires the back and search buttons
 * to click listeners, and sends each click to the current HotRecommendActivity. Its shared state
 * is mDirtyFlags, where bit 0x1 marks a changed activity and bit 0x2 marks a full rebind. Setters
 * raise bits and request a rebind, and executeBindings later takes and clears them. The listeners
 * look up mActivity only when a click happens, so replacing the activity does not require
 * reattaching them.
 */
package com.bramenix.cutmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bramenix.cutmusic.BR;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.generated.callback.OnClickListener;

public class ActivityHotRecommendBindingImpl extends ActivityHotRecommendBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found through this map, and each
        // value is the slot that view takes in the bindings array; for example, R.id.tab_class
        // lands in bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_topbar, 3);
        sViewsWithIds.put(R.id.tab_class, 4);
        sViewsWithIds.put(R.id.list_music, 5);
        sViewsWithIds.put(R.id.frag_player, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Kept as fields so that every full rebind sets the same listener objects again instead of
     * creating new ones.
     */
    private final android.view.View.OnClickListener mCallback4;

    public ActivityHotRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: slot 0 is the root, slots 1 and 2 are the two buttons found
        // by their layout tags, and slots 3 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityHotRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        // These views were located by their layout tags rather than by id, and the tags are
        // cleared once the views have been found.
        this.btBack.setTag(null);
        this.btSearch.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later bind call on that view can return
        // it.
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        // The second argument is the source id that _internalCallbackOnClick switches on: id 1 is
        // back and id 2 is search, matching how executeBindings assigns the listeners.
        mCallback4 = new OnClickListener(this, 1);
        // Sets bit 0x2 so that the first pass of executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, which also replaces the all-ones starting value; 0x2 alone
            // is enough because executeBindings tests no other bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 left by setActivity.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this layout has no such variable; a value
        // of the wrong type fails the cast with a ClassCastException.
        if (BR.activity == variableId) {
            setActivity((com.bramenix.cutmusic.activity.HotRecommendActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.bramenix.cutmusic.activity.HotRecommendActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // ORing keeps any 0x2 request that is still waiting. For example, right after
            // construction the flags are 0x2, this makes them 0x3, and the next pass still
            // attaches the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the activity property that it changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the super constructor got a count of 0, so no
        // change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes the field under the same lock the setters use, so any bit
        // set after this point is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bramenix.cutmusic.activity.HotRecommendActivity activity = mActivity;

        // Only a full rebind touches the views: with flags 0x1 alone, 0x1 & 0x2 is 0 and nothing
        // is reset, which is enough because the listeners read mActivity at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btBack.setOnClickListener(mCallback4);
            this.btSearch.setOnClickListener(mCallback5);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mActivity at the moment of the click, so a click before setActivity, or
        // after the activity is set to null, does nothing.
        switch(sourceId) {
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.bramenix.cutmusic.activity.HotRecommendActivity activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.bramenix.cutmusic.activity.HotRecommendActivity activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.toSearchActivity();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
