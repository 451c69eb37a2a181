/*
 * Fills one per-distributor invoice summary row from an OrderContext. setOrderContext stores it
 * and sets bit 0, and executeBindings copies and clears the flags under the object's lock. For a
 * non-null context it builds the distributor's name, the longitude through formatDoubleAsInt and
 * the latitude through formatDouble. Both numbers are formatted with the root view's Context. It
 * then writes all three views in one step, so a null context clears the whole row.
 */
package databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.common.UiHelper;
import app.dashboard2.DistributorInvoiceSummaryItemBinding;

import com.dalveno.generic.dto.DistributorDTO;

import menu.OrderContext;

/**
 * Binds invoice_summary_by_distributor_list_item: the distributor's name, the invoice count (the summary's longitude) and the amount (its
 * latitude).
 */
public class InvoiceSummaryByDistributorListItemBinding extends DistributorInvoiceSummaryItemBinding {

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
     * Bit 0 - Object Data 'orderContext'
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
    public InvoiceSummaryByDistributorListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root, 1 the name, 2 the invoice count, 3 the amount.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 1 to 3 are TextViews, which the superclass keeps as nameView, quantityView and
     * amountView. Slot 0 is the row root.
     */
    private InvoiceSummaryByDistributorListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.quantityView.setTag(null);
        this.amountView.setTag(null);
        setRootTag(root);
        // Sets only the invalidate bit. Because orderContext is still null, the first pass writes
        // null into all three views.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1, which is inside mask 3, so a full refresh follows the same path as
            // setOrderContext.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass, and again after setOrderContext.
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setOrderContext(@Nullable OrderContext orderContext) {
        this.orderContext = orderContext;
        synchronized (this) {
            // Bit 0. Several calls before one pass display only the last context.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so a setter call during the pass keeps its bit for
            // the next pass.
            this.dirtyFlags = 0;
        }
        // Read after the snapshot, so a context set between the two steps already appears in this
        // pass.
        OrderContext summary = this.orderContext;
        String name = null;
        String count = null;
        String amount = null;
        // Mask 3 is the summary and invalidate-all. A null summary blanks the row.
        if ((dirtyFlags & 3L) != 0 && summary != null) {
            DistributorDTO distributor = summary.getDistributor();
            // A summary with no distributor still shows its count and amount, with a null name.
            name = distributor != null ? distributor.getName() : null;
            // The Context comes from the root view on every pass, and the binding keeps none.
            Context context = getRoot().getContext();
            count = UiHelper.formatDoubleAsInt(context, summary.getLongitude());
            amount = UiHelper.formatDouble(context, summary.getLatitude());
        }
        // Outside the null check, so the three views are always rewritten as one group when the
        // mask matches.
        if ((dirtyFlags & 3L) != 0) {
            ViewBinder.setPlainText(this.nameView, name);
            ViewBinder.setPlainText(this.quantityView, count);
            ViewBinder.setPlainText(this.amountView, amount);
        }
    }
}
