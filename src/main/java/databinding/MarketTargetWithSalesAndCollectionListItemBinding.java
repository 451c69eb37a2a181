/*
 * Binds one market row: three text views show a market name and two targets that callers set
 * through the setters. Each setter stores its value in a superclass field, sets its own bit in
 * dirtyFlags under the object's lock, reports the property change and asks for a rebind. The later
 * executeBindings pass takes and clears the flags in one step and redraws only the views whose
 * bit, or the invalidate-all bit, is set. The constructor ends with invalidateAll so that the
 * first pass fills every view.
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

import app.binding.ViewBinder;
import app.common.UiHelper;
import app.dashboard2.VelviRenItemBinding;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One market of a forecast day: its name and code, its sales target and its collection target.
 */
public class MarketTargetWithSalesAndCollectionListItemBinding extends VelviRenItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * These views come from the array mapBindings fills, in slot order: the root is slot 0, then
     * name, sales and collection, so the casts in the private constructor depend on this order.
     */
    private final TextView marketNameText;
    private final TextView salesTargetText;
    private final TextView collectionTargetText;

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
     * Bit 0 - Data 'marketName'
     * <br>
     * Bit 1 - Data 'salesTarget'
     * <br>
     * Bit 2 - Data 'collectionTarget'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public MarketTargetWithSalesAndCollectionListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views and returns an array of four, one per tagged view,
        // which the private constructor casts by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MarketTargetWithSalesAndCollectionListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are registered, so there is nothing observable to watch; that is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the marker mapBindings used to find the view; setRootTag runs
        // after all of them so it links this binding to the root last.
        this.rootLayout.setTag(null);
        this.marketNameText = (TextView) bindings[1];
        this.marketNameText.setTag(null);
        this.salesTargetText = (TextView) bindings[2];
        this.salesTargetText.setTag(null);
        this.collectionTargetText = (TextView) bindings[3];
        this.collectionTargetText.setTag(null);
        setRootTag(root);
        // Overwrites the starting -1 with the invalidate-all bit, so the first executeBindings
        // redraws all three views.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setMarketName(@Nullable String marketName) {
        // marketName is a superclass field; the value is stored before the bit is set, so a pass
        // that sees the bit also sees the new value.
        this.marketName = marketName;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property listeners this property's id changed; requestRebind then schedules
        // executeBindings instead of drawing at once.
        notifyPropertyChanged(207);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setSalesTarget(@Nullable Double salesTarget) {
        this.salesTarget = salesTarget;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(208);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setCollectionTarget(@Nullable Double collectionTarget) {
        this.collectionTarget = collectionTarget;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(209);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock means a setter that runs afterwards sets a fresh
            // bit for the next pass rather than having it wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String marketName = this.marketName;
        Double salesTarget = this.salesTarget;
        Double collectionTarget = this.collectionTarget;
        // Mask 0x9 is the name bit plus invalidate-all. Example: only setSalesTarget called leaves
        // 0x2; 0x2 & 0x9 is 0, so the name is skipped, while 0x2 & 0xa is 0x2, so the sales text
        // is redrawn.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBinder.setPlainText(this.marketNameText, marketName);
        }
        // A target that was not set shows the dummy string.
        if ((dirtyFlags & 0xaL) != 0) {
            // The target is first turned into text by UiHelper.formatDouble with the view's
            // context, and only that text is passed on to nonEmptyOrDummy.
            ViewBinder.setPlainText(this.salesTargetText, UiHelper.nonEmptyOrDummy(this.salesTargetText.getContext(),
                    UiHelper.formatDouble(this.salesTargetText.getContext(), salesTarget)));
        }
        // Mask 0xc is the collection bit plus invalidate-all, so setCollectionTarget alone redraws
        // only this view.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBinder.setPlainText(this.collectionTargetText, UiHelper.nonEmptyOrDummy(this.collectionTargetText.getContext(),
                    UiHelper.formatDouble(this.collectionTargetText.getContext(), collectionTarget)));
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter or invalidateAll until the next executeBindings clears the
            // flags.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x8L;
        }
        // Runs after the lock is released; it only schedules the pass that reads the new flags.
        requestRebind();
    }
}
