/*
 * Binds the order summary by dealer layout: two tagged LinearLayouts, the root and llRoot, plus an
 * OrderSummaryViewModel. setViewModel stores the model, sets bit 0 and requests a rebind, and
 * executeBindings then takes and clears the flags. Every read or write of dirtyFlags happens under
 * the binding's own lock.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.order2.OrderSummaryViewModel;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * The order summary by dealer: a header row above llRoot, which holds one row per summary and
 * the total row.
 */
public class OrderSummaryByDealerFragmentBinding extends ViewDataBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout llRoot;

    /**
     * Data type - OrderSummaryViewModel
     */
    private OrderSummaryViewModel viewModel;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views. Every bound view is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Data 'viewModel'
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
    public OrderSummaryByDealerFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 tagged views from root, index 0 being the root layout and index 1
        // llRoot; the null tables mean there are no included layouts and no views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private OrderSummaryByDealerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tags that located the views are cleared once the views are held, leaving each view's
        // tag free.
        this.rootLayout.setTag(null);
        this.llRoot = (LinearLayout) bindings[1];
        this.llRoot.setTag(null);
        setRootTag(root);
        // Flags start at -1 and invalidateAll sets them to 0x2, so hasPendingBindings reports true
        // until the first executeBindings.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is registered and nothing can report
        // a change here.
        return false;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public void setViewModel(@Nullable OrderSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Example: after construction the flags are 0x2; setting a model before the first pass
            // gives 0x2 | 0x1 = 0x3, and one pass clears both bits.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing in one locked step means a bit that a setter ORs in from another
            // thread lands in either this pass or the next.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fragment adds the summary rows to llRoot itself; nothing of the view model is drawn here.
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
