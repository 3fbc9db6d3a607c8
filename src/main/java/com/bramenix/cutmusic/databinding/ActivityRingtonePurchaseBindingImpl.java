/*
 * Binds the ringtone purchase screen: it looks up the views, puts click listeners on the
 * current-result container, the choose-others text and the back image, and forwards each click to
 * the current RingtonePurchaseActivity. Pending work is kept in mDirtyFlags, where 0x1 marks a new
 * activity and 0x2 a full rebind. setActivity and invalidateAll raise bits and request a rebind,
 * and executeBindings takes the bits and clears them. Because the handlers read mActivity when a
 * click happens, changing the activity needs no listener update.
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

public class ActivityRingtonePurchaseBindingImpl extends ActivityRingtonePurchaseBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mybar, 4);
        sViewsWithIds.put(R.id.ringtone_web_view, 5);
        sViewsWithIds.put(R.id.text_ringtone_name, 6);
        sViewsWithIds.put(R.id.container_search_tip, 7);
        // Each entry gives the bindings slot for a view looked up by id; for example,
        // R.id.text_title goes to bindings[8].
        sViewsWithIds.put(R.id.text_title, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    /**
     * Held as fields so that each full rebind sets the same three listener objects again.
     */
    private final android.view.View.OnClickListener mCallback31;

    public ActivityRingtonePurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine slots: slot 0 is the root, slots 1 to 3 hold the container, the
        // choose-others text and the back image found by their tags, and slots 4 to 8 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityRingtonePurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (com.bramenix.cutmusic.widget.RingtoneWebView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Once the tagged views have been located, their tags are cleared.
        this.containerCurrentResult.setTag(null);
        this.ivBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textChooseOthers.setTag(null);
        // Attaches this binding to the root so that a later bind on that root returns it.
        setRootTag(root);
        // listeners
        mCallback29 = new OnClickListener(this, 1);
        mCallback30 = new OnClickListener(this, 2);
        // The ids 1, 2 and 3 select playRingtone, toSearchActivity and finish in
        // _internalCallbackOnClick. Note that executeBindings pairs them with the container, the
        // choose-others text and the back image respectively, which is not the order the fields
        // are declared in.
        mCallback31 = new OnClickListener(this, 3);
        // Raises bit 0x2 so that the first pass sets all three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags, which discards the all-ones start value and any pending 0x1;
            // executeBindings only checks 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids give false so the caller knows the layout lacks that variable; an object that
        // is not a RingtonePurchaseActivity makes the cast throw ClassCastException.
        if (BR.activity == variableId) {
            setActivity((com.bramenix.cutmusic.activity.RingtonePurchaseActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.bramenix.cutmusic.activity.RingtonePurchaseActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // ORing keeps any waiting 0x2. For example, 0x2 left by the constructor becomes 0x3,
            // and the listeners are still attached on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the activity property, then schedules a rebind.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 local fields, so there is nothing observable to react
        // to and false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the setters' lock means a bit raised after this block waits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bramenix.cutmusic.activity.RingtonePurchaseActivity activity = mActivity;

        // Views are touched only when bit 0x2 is set. With 0x1 alone, 0x1 & 0x2 is 0 and the views
        // are not changed, and clicks still reach the new activity because it is read when they
        // happen.
        if ((dirtyFlags & 0x2L) != 0) {
            this.containerCurrentResult.setOnClickListener(mCallback29);
            this.ivBack.setOnClickListener(mCallback31);
            this.textChooseOthers.setOnClickListener(mCallback30);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mActivity and skips the call when it is null, so clicks before
        // setActivity, or after the activity is cleared, have no effect.
        switch(sourceId) {
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.bramenix.cutmusic.activity.RingtonePurchaseActivity activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.playRingtone();
                }
                break;
            }
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.bramenix.cutmusic.activity.RingtonePurchaseActivity activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.toSearchActivity();
                }
                break;
            }
            case 3: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.bramenix.cutmusic.activity.RingtonePurchaseActivity activity = mActivity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.finish();
                }
                break;
            }
        }
    }
    /**
     * Begins with every bit set; invalidateAll in the constructor replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
