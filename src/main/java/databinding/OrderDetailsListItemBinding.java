/*
 * Binds one order line from an OrderDetailsBaseDTO to five text views, and binds the discount
 * view's visibility to the OrderPreviewViewModel. The detail and model setters each store their
 * value, set their own bit in dirtyFlags and schedule a rebind. executeBindings then takes and
 * clears the flags under the lock and redraws only the views whose mask meets a set bit.
 * invalidateAll, run once by the constructor, sets the bit that every mask contains, so the first
 * pass fills every view. No observable is registered, so the row changes only through the two
 * setters or invalidateAll.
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
import app.dashboard2.OrderDetailItemBinding;
import app.order2.OrderPreviewViewModel;

import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One order line of the order preview: product, quantity, price, discount and total. The discount
 * shows only when the model's discount setting is on.
 */
public class OrderDetailsListItemBinding extends OrderDetailItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Filled from slots 1 to 5 of the mapped array; each cast depends on the view at that slot
     * having the declared type.
     */
    private final TextView productNameText;
    private final TextView quantityText;
    private final TextView priceText;
    private final TextView discountText;
    private final TextView totalText;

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
     * Bit 0 - Data 'detail'
     * <br>
     * Bit 1 - Data 'model'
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
    public OrderDetailsListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 6 views with the root layout in slot 0, which the
        // private constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OrderDetailsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable slots; this row registers none, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; the same is done for each bound
        // view below.
        this.rootLayout.setTag(null);
        this.productNameText = (TextView) bindings[1];
        this.productNameText.setTag(null);
        this.quantityText = (TextView) bindings[2];
        this.quantityText.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.discountText = (TextView) bindings[4];
        this.discountText.setTag(null);
        this.totalText = (TextView) bindings[5];
        this.totalText.setTag(null);
        // Attaches this binding to the root view before invalidateAll schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setDetail(@Nullable OrderDetailsBaseDTO detail) {
        // Stores into the detail field inherited from OrderDetailItemBinding; the bit is set under
        // the lock because executeBindings reads and clears the flags under the same lock.
        this.detail = detail;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(217);
        // requestRebind schedules a pass rather than running one, so setting detail and model
        // together leaves 0x3 and one pass handles both.
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setModel(@Nullable OrderPreviewViewModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(218);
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
            // Clearing the flags inside the lock means a setter called during the pass sets a
            // fresh bit for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        OrderDetailsBaseDTO detail = this.detail;
        OrderPreviewViewModel model = this.model;
        String productName = null;
        String quantity = null;
        String price = null;
        String discount = null;
        String total = null;
        // These defaults stay null and false unless their block runs, which is why each view
        // update below is gated by the same mask as the value it writes.
        boolean discountShown = false;
        // Mask 5 is bit 0 (detail) and bit 2 (invalidate-all). A null detail blanks the row.
        if ((dirtyFlags & 0x5L) != 0 && detail != null) {
            ProductDTO product = detail.getProduct();
            productName = product != null ? product.getName() : null;
            Context context = getRoot().getContext();
            quantity = UiHelper.formatDouble(context, detail.getQuantity());
            price = UiHelper.formatDouble(context, detail.getPrice());
            discount = UiHelper.formatDouble(context, detail.getDiscount());
            total = UiHelper.formatDouble(context, detail.getTotalAmount());
        }
        // The discount setting is a plain call, read again only with a new model or invalidate-all.
        if ((dirtyFlags & 0x6L) != 0) {
            discountShown = model != null && model.isDiscountEnabled();
        }
        // Example: setModel alone leaves 0x2; 0x2 & 0x5 is 0, so the five texts keep their values,
        // while 0x2 & 0x6 is 2 and the discount visibility is redrawn.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBinder.setPlainText(this.productNameText, productName);
            ViewBinder.setPlainText(this.quantityText, quantity);
            ViewBinder.setPlainText(this.priceText, price);
            ViewBinder.setPlainText(this.discountText, discount);
            ViewBinder.setPlainText(this.totalText, total);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBinder.setVisibleIf(this.discountText, discountShown);
        }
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
            // Bit 2 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
