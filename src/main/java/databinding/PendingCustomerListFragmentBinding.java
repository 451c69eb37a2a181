/*
 * Wraps the pending customer list screen: a root LinearLayout and a RecyclerView that the base
 * class keeps as rvCustomerList. setViewModel puts a CustomerListViewModel in the base-class field
 * and sets bit 0. invalidateAll sets bit 1. Both request a pass. The pass only clears the bits, so
 * filling the RecyclerView has to happen outside this class.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.customerlist.CustomerListViewModel;
import app.dashboard2.PendingCustomerListBinding;

/**
 * Binding of pending_customer_list_fragment. The list sits at slot 1. The layout binds no
 * expression to the view model, so setting it only marks a pass that clears the flags.
 */
public class PendingCustomerListFragmentBinding extends PendingCustomerListBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'viewModel'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public PendingCustomerListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots come back: the root layout at 0 and the RecyclerView at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private PendingCustomerListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The RecyclerView at slot 1 is passed up and becomes the base class's rvCustomerList.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvCustomerList.setTag(null);
        setRootTag(root);
        // Runs after both views are untagged, leaving bit 1 set until the first pass.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CustomerListViewModel viewModel) {
        // The model is stored before the bit is set, so any later pass sees the new value.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops bit 0, which is harmless because the pass treats
            // every bit the same way.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The view model is not observed, so changes inside it never schedule a pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock makes hasPendingBindings false once the pass has run.
            dirtyFlags = 0;
        }
    }
}
