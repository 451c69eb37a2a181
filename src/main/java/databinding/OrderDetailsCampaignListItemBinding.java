/*
 * Binds one campaign row whose OrderOfferDTO may arrive through either setOffer or setItem, each
 * stored in its own superclass field. Each setter sets its own bit under the lock, reports its own
 * property id and requests a rebind. executeBindings only takes and clears the flags, so setting
 * an offer changes what hasPendingBindings reports until the next pass, but not the row's views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dashboard2.CampaignItemBinding;

import com.dalveno.generic.dto.OrderOfferDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One campaign (offer) row of an order or invoice.
 */
public class OrderDetailsCampaignListItemBinding extends CampaignItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Slot 1 of the mapped array, after the root layout in slot 0.
     */
    private final TextView campaignText;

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
     * Bit 0 - Data 'offer'
     * <br>
     * Bit 1 - Data 'item'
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
    public OrderDetailsCampaignListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are collected: the root layout and the campaign text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private OrderDetailsCampaignListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are registered, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.campaignText = (TextView) bindings[1];
        // Lookup tags are cleared on both views before setRootTag links this binding to the root.
        this.campaignText.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 with the invalidate-all bit.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setOffer(@Nullable OrderOfferDTO offer) {
        // Stored in the superclass field offer; bit 0x1 belongs to it alone.
        this.offer = offer;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports this property's id, which differs from the one setItem reports.
        notifyPropertyChanged(216);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setItem(@Nullable OrderOfferDTO item) {
        // A separate field with its own bit 0x2, so setting item leaves offer untouched and the
        // other way round.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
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
            // Reading and clearing under one lock keeps a bit set by a later setter for the next
            // pass.
            this.dirtyFlags = 0;
        }
        // OrderOfferDTO has no readable member yet, so nothing of the offer (set as offer or as item)
        // is drawn: the row keeps the campaign label of the layout.
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from either setter or invalidateAll until executeBindings resets the flags.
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
        // Called after the lock is released; it only schedules the next pass.
        requestRebind();
    }
}
