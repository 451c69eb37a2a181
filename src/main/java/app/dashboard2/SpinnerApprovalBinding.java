/*
 * Binds a layout holding one approval-status spinner. mapBindings fills a 2-slot array, with the
 * root at 0 and the spinner, found by id, at 1. The spinner goes to the base class and the root's
 * tag is cleared. With no observed fields, onFieldChange returns false and executeBindings only
 * resets dirtyFlags. The bit set by invalidateAll is therefore all hasPendingBindings sees until
 * the first pass.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

public class SpinnerApprovalBinding extends FilterStatusLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_approval_status, 1);
    }
    // views
    private final android.widget.LinearLayout root;

    public SpinnerApprovalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 requested entries are slot 0 for the root and slot 1 for the spinner mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }
    private SpinnerApprovalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 and requests a rebind, replacing the field's initial -1.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    private long dirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
