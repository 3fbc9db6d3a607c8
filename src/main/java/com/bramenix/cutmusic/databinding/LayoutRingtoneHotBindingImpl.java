/*
 * Concrete binding for layout_ringtone_hot that turns two taps into model calls. The constructor
 * locates the views, creates two click wrappers that report back to _internalCallbackOnClick with
 * a source id, and marks the binding dirty. executeBindings then attaches the wrappers during the
 * full refresh. On a tap, the source id selects the action and the current vm receives it: the
 * download icon reaches download and the mboundView2 text reaches setRingtone.
 */
package com.bramenix.cutmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramenix.cutmusic.BR;
import com.bramenix.cutmusic.R;

public class LayoutRingtoneHotBindingImpl extends LayoutRingtoneHotBinding implements com.bramenix.cutmusic.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are absent because btDownload and mboundView2 carry click bindings and are
        // located by tag; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flow_video, 3);
        sViewsWithIds.put(R.id.like, 4);
        sViewsWithIds.put(R.id.text_like_num, 5);
        sViewsWithIds.put(R.id.txt_down_num, 6);
        sViewsWithIds.put(R.id.container_bottom_bar, 7);
        sViewsWithIds.put(R.id.ic_frequency, 8);
        sViewsWithIds.put(R.id.text_video_ringtone_title, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public LayoutRingtoneHotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 covers the root, the two tagged views in slots 1 and 2 and the seven listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutRingtoneHotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (com.like.LikeButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the lookup tags on btDownload, the root and mboundView2 once their views are
        // held.
        this.btDownload.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 2);
        // The second argument is the source id passed back on a tap: mCallback1 carries 2 and
        // mCallback2 carries 1, so the field names do not match the ids.
        mCallback2 = new com.bramenix.cutmusic.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the full-refresh flag, which is the bit executeBindings checks
                // before attaching listeners.
                mDirtyFlags = 0x2L;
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
        // Only BR.vm is accepted; any other id returns false.
        if (BR.vm == variableId) {
            setVm((com.bramenix.cutmusic.viewmodel.RingtoneHotModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.bramenix.cutmusic.viewmodel.RingtoneHotModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks bit 0x1 for vm, then notifyPropertyChanged informs observers of BR.vm and
            // requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bramenix.cutmusic.viewmodel.RingtoneHotModel vm = mVm;
        // Listeners are attached only when 0x2 is set, that is after invalidateAll; a later setVm
        // sets just 0x1, so the wrappers stay in place and pick up the new model on the next tap.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btDownload.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback1);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // Example: tapping btDownload runs mCallback2, which calls here with sourceId 1, so the
        // case 1 branch calls vm.download(). Each branch reads mVm at tap time and does nothing
        // while it is null.
        switch(sourceId) {
            case 2: {
                // vm
                com.bramenix.cutmusic.viewmodel.RingtoneHotModel vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.setRingtone();
                }
                break;
            }
            case 1: {
                // vm
                com.bramenix.cutmusic.viewmodel.RingtoneHotModel vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.download();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
