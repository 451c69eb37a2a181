/*
 * Holds an InvoiceSummaryViewModel and the per-product row list. The list is passed to the
 * ListBinding superclass, which keeps it as llRoot. setViewModel stores the model and sets bit 0.
 * executeBindings reads neither the model nor the bits and only clears them, so setting a model
 * changes no view. The object's lock guards dirtyFlags between the setter and the pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dashboard2.ListBinding;
import app.invoice.InvoiceSummaryViewModel;

/**
 * Binds invoice_summary_by_product_fragment: the column heads and the list the fragment fills with one row per product and
 * a total row. The view model is held for the layout; no view shows a value of it.
 */
public class InvoiceSummaryByProductFragmentBinding extends ListBinding {

    // Binding Objects
    private final LinearLayout rootLayout;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'viewModel'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public InvoiceSummaryByProductFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 the root, 1 the row list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 1 must be a LinearLayout, because ListBinding keeps it as llRoot.
     */
    private InvoiceSummaryByProductFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // llRoot was set by the superclass from slot 1, and its tag is cleared like the root's.
        this.llRoot.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 2, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the invalidate bit alone.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 held before invalidateAll.
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable InvoiceSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0 only makes hasPendingBindings true. The next pass clears it without reading
            // viewModel.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never starts a pass.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        // The rows are added by the fragment, so a pass only clears the pending flags.
        synchronized (this) {
            // Reset under the setter's lock, so the 64-bit write is never seen half-done.
            dirtyFlags = 0;
        }
    }
}
