/*
 * Binds the ringtone playback screen: it looks up the layout's views, attaches click listeners to
 * the back image, the download button and a text view, and forwards each click to the current
 * RingtonePlayActivity. mDirtyFlags carries the pending work, with bit 0x1 meaning vm changed and
 * bit 0x2 meaning a full rebind. setVm and invalidateAll raise bits and request a rebind, and
 * executeBindings later consumes them. Clicks read mVm at the moment they happen, so a new vm
 * takes effect without the listeners being reattached.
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

public class ActivityRingtonePlayBindingImpl extends ActivityRingtonePlayBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mybar, 4);
        sViewsWithIds.put(R.id.flow_video, 5);
        sViewsWithIds.put(R.id.like, 6);
        sViewsWithIds.put(R.id.text_like_num, 7);
        sViewsWithIds.put(R.id.container_bottom_bar, 8);
        sViewsWithIds.put(R.id.ic_frequency, 9);
        // Each value is a slot in the bindings array for a view found by id; for example,
        // R.id.text_video_ringtone_title is stored in bindings[10].
        sViewsWithIds.put(R.id.text_video_ringtone_title, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * These two views receive click listeners but have no public field, so only this class keeps a
     * reference to them.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback28;
    /**
     * Reused on every full rebind rather than recreated.
     */
    private final android.view.View.OnClickListener mCallback26;

    public ActivityRingtonePlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eleven slots: slot 0 is the root, slots 1 to 3 are the views found by
        // their layout tags (back image, download button, text view), and slots 4 to 10 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityRingtonePlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (com.like.LikeButton) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // The views found by tag have their tags cleared once they have been located.
        this.btDownload.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on the root so that a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 2);
        mCallback28 = new OnClickListener(this, 3);
        // The source ids are 1 for finish, 2 for download and 3 for setRingtone, and each maps to
        // one case in _internalCallbackOnClick.
        mCallback26 = new OnClickListener(this, 1);
        // Sets bit 0x2 so that the first binding pass attaches all three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, which replaces the all-ones starting value and any pending
            // 0x1; only 0x2 is tested in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit remains set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids other than BR.vm, so the caller learns the variable does not
        // belong to this layout; a value that is not a RingtonePlayActivity throws
        // ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.bramenix.cutmusic.activity.RingtonePlayActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.bramenix.cutmusic.activity.RingtonePlayActivity Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // ORing preserves a pending 0x2. For example, flags of 0x2 from construction become
            // 0x3, and the next pass still sets the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the vm property before scheduling the rebind.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the super constructor got a count of 0, so
        // nothing is ever reported as changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the clear happen under one lock, so a setter that runs afterwards leaves
        // its bit in place for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bramenix.cutmusic.activity.RingtonePlayActivity vm = mVm;

        // Only bit 0x2 touches the views. With flags 0x1 alone, the test gives 0 and the views are
        // left as they are, and the handlers still pick up the new vm at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btDownload.setOnClickListener(mCallback27);
            this.mboundView1.setOnClickListener(mCallback26);
            this.mboundView3.setOnClickListener(mCallback28);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every case checks mVm for null first, so a click before setVm, or after vm is set to
        // null, is ignored.
        switch(sourceId) {
            case 1: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.bramenix.cutmusic.activity.RingtonePlayActivity vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.finish();
                }
                break;
            }
            case 2: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.bramenix.cutmusic.activity.RingtonePlayActivity vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.download();
                }
                break;
            }
            case 3: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                com.bramenix.cutmusic.activity.RingtonePlayActivity vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.setRingtone();
                }
                break;
            }
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
