/*
 * Concrete binding for dialog_ringtone_purchase, with no variables or expressions. It maps the
 * layout into a three-slot array, passes slots 1 and 2 to the parent and keeps the FrameLayout
 * root in slot 0. One dirty bit is set by invalidateAll and cleared by executeBindings, which is
 * the whole binding cycle.
 */
package com.bramenix.cutmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bramenix.cutmusic.R;

public class DialogRingtonePurchaseBindingImpl extends DialogRingtonePurchaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers start at 1 because index 0 of the bindings array holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ringtone_web_view, 1);
        sViewsWithIds.put(R.id.bt_close, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DialogRingtonePurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogRingtonePurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes btClose first, which is slot 2, and ringtoneWebView second, which is
        // slot 1. The indices here must match sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.bramenix.cutmusic.widget.RingtoneWebView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Overwrites the all-ones initial mDirtyFlags with 0x1 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for any variableId, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags for 0 under the lock. With no expressions this pass has nothing more
            // to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
