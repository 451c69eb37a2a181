/*
 * Draws one retailer row of the order summary by user from two inputs: retailerInfo fills the
 * first column, and a SalesSelection fills the five number columns. Each setter sets its own dirty
 * bit and requests a rebind. executeBindings takes the bits under the lock and redraws only the
 * columns whose mask matches, so updating one input leaves the other's columns untouched.
 * invalidateAll sets bit 2, which every mask includes.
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
import app.dashboard2.UserItemBinding;
import java.util.Set;
import menu.SalesSelection;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One retailer row of the order summary by user: name and address, order count, line count,
 * quantity, lines per quantity and amount.
 */
public class OrderSummaryByUserListItemBinding extends UserItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;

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
     * Bit 0 - Data 'salesSelection'
     * <br>
     * Bit 1 - Data 'retailerInfo'
     * <br>
     * Bit 2 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public OrderSummaryByUserListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots come back: the root at 0 and the six column TextViews at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OrderSummaryByUserListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 6 map in order onto firstColumn through sixthColumn in the base class.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstColumn.setTag(null);
        this.secondColumn.setTag(null);
        this.thirdColumn.setTag(null);
        this.fourthColumn.setTag(null);
        this.fifthColumn.setTag(null);
        this.sixthColumn.setTag(null);
        setRootTag(root);
        // Runs after all six column fields exist, because the first pass writes to every one of
        // them.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits inside the selection object are not drawn until a setter
        // is called again.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setSalesSelection(@Nullable SalesSelection salesSelection) {
        this.salesSelection = salesSelection;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(219);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setRetailerInfo(@Nullable String retailerInfo) {
        this.retailerInfo = retailerInfo;
        synchronized (this) {
            // Bit 1 is covered only by the first-column mask, so this setter redraws just the name
            // column.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(220);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and zeroing in one locked step keeps a concurrent setter's bit for a later
            // pass.
            this.dirtyFlags = 0;
        }
        SalesSelection salesSelection = this.salesSelection;
        // retailerInfo is read on every pass but only written to the view when bit 1 or bit 2 is
        // set.
        String retailerInfo = this.retailerInfo;
        String orderCount = null;
        String lineCount = null;
        String quantity = null;
        String ratio = null;
        String amount = null;
        // Mask 5 is bit 0 (salesSelection) and bit 2 (invalidate-all). A null selection blanks the
        // numbers; the name column follows retailerInfo alone.
        if ((dirtyFlags & 0x5L) != 0 && salesSelection != null) {
            Set<Long> selectedIds = salesSelection.getSelectedIds();
            // The order count is the number of selected ids; a missing set counts as zero.
            orderCount = String.valueOf(selectedIds != null ? selectedIds.size() : 0);
            // String.valueOf turns a row count of 0 into "0" rather than a blank cell.
            lineCount = String.valueOf(salesSelection.getRowCount());
            Context context = getRoot().getContext();
            // The quantity uses formatDoubleAsInt, while the ratio and the amount use
            // formatDouble.
            quantity = UiHelper.formatDoubleAsInt(context, salesSelection.getQuantity());
            ratio = UiHelper.formatDouble(context, salesSelection.getRatio());
            amount = UiHelper.formatDouble(context, salesSelection.getAmount());
        }
        // Mask 6 is bit 1 (retailerInfo) plus bit 2 (invalidate all). For example, calling
        // setRetailerInfo alone leaves flags 0x2: 0x2 & 0x6 is non-zero, so the name updates, but
        // 0x2 & 0x5 is zero, so the number columns keep their text.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBinder.setPlainText(this.firstColumn, retailerInfo);
        }
        // For example, calling setSalesSelection alone gives flags 0x1, which passes only this
        // mask, so the first column keeps whatever retailerInfo drew last.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBinder.setPlainText(this.secondColumn, orderCount);
            ViewBinder.setPlainText(this.thirdColumn, lineCount);
            ViewBinder.setPlainText(this.fourthColumn, quantity);
            ViewBinder.setPlainText(this.fifthColumn, ratio);
            ViewBinder.setPlainText(this.sixthColumn, amount);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between any setter or invalidateAll and the pass that clears the bits.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
