/*
 * Draws one product row of the order summary from a SalesSelection: product name, quantity and
 * amount. The setter records the selection and sets bit 0. A scheduled executeBindings pass
 * collects the bits under the lock, formats the three values and pushes them into the base class's
 * columns. Both the constructor and invalidateAll set bit 1 so that the first pass fills every
 * column.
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
import app.dashboard2.ProductItemBinding;
import menu.SalesSelection;

import com.dalveno.generic.dto.ProductDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One row of the order summary by product: name, quantity and amount.
 */
public class OrderSummaryByProductListItemBinding extends ProductItemBinding {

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
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public OrderSummaryByProductListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // This yields four slots in a fixed order: the root layout, then the name, quantity and
        // amount TextViews.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OrderSummaryByProductListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 become firstColumn, secondColumn and thirdColumn in the base class, in that
        // order.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstColumn.setTag(null);
        this.secondColumn.setTag(null);
        this.thirdColumn.setTag(null);
        setRootTag(root);
        // This comes after every field is assigned, since the pass it schedules touches all three
        // columns.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so only setSalesSelection can trigger a redraw; changes inside
        // the selection object do not.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setSalesSelection(@Nullable SalesSelection salesSelection) {
        this.salesSelection = salesSelection;
        synchronized (this) {
            // Bit 0 is OR-ed in under the lock, so it merges with bits that are already pending
            // instead of replacing them.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(219);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The swap happens under the lock so a setter racing with this pass leaves its bit for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SalesSelection salesSelection = this.salesSelection;
        String name = null;
        String quantity = null;
        String amount = null;
        // Mask 3 is bit 0 (salesSelection) and bit 1 (invalidate-all). A null selection blanks the row.
        if ((dirtyFlags & 0x3L) != 0 && salesSelection != null) {
            ProductDTO product = salesSelection.getProduct();
            // A selection without a product leaves the name null while the quantity and amount are
            // still filled.
            name = product != null ? product.getName() : null;
            Context context = getRoot().getContext();
            // Here the quantity and the amount both go through formatDouble.
            quantity = UiHelper.formatDouble(context, salesSelection.getQuantity());
            amount = UiHelper.formatDouble(context, salesSelection.getAmount());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBinder.setPlainText(this.firstColumn, name);
            ViewBinder.setPlainText(this.secondColumn, quantity);
            ViewBinder.setPlainText(this.thirdColumn, amount);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This reports true until a pass has cleared the bits that a setter or invalidateAll
            // left behind.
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
