/*
 * Ties one forecast card to a DailyTargetBatch and shows its date text. setItem stores the batch
 * and sets bit 0. executeBindings then takes the flags and clears them under the object's lock,
 * and writes the date when bit 0 or the invalidate bit is set. The target container goes to the
 * superclass as a LinearLayout, and nothing here fills it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.dashboard2.ForecastItemBinding;

import menu.DailyTargetBatch;

/**
 * Binds forecast_list_item: the day's date over the container of its market target rows.
 */
public class ForecastListItemBinding extends ForecastItemBinding {

    // Binding Objects
    private final CardView cardView;
    /**
     * Receives getDateText() of the bound batch, or null while no batch is set.
     */
    private final TextView dateText;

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
     * Bit 0 - Object Data 'item'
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
    public ForecastListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the card, 1 the date, 2 the target container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Takes the views in the order mapBindings returned them. Slot 2 must be a LinearLayout,
     * because the superclass keeps it as targetContainer.
     */
    private ForecastListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
        );
        this.cardView = (CardView) bindings[0];
        // mapBindings has already located the view, so its tag is cleared.
        this.cardView.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.targetContainer.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit, so the first pass writes the date even when no item has been
        // set yet; in that case the date is null.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. Bit 1 (value 2) lies inside mask 3,
            // so the next pass refreshes the date.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after any setter.
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setItem(@Nullable DailyTargetBatch item) {
        this.item = item;
        synchronized (this) {
            // Bit 0 (value 1) matches mask 3 in executeBindings. Two calls before one pass bind
            // only the last item.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets under the lock, so a setter that runs during the pass leaves its
            // bit for a later pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the snapshot, so a setItem between the two steps is shown now, and its bit
        // causes one more pass.
        DailyTargetBatch item = this.item;
        if ((dirtyFlags & 3L) != 0) {
            ViewBinder.setPlainText(this.dateText, item != null ? item.getDateText() : null);
        }
    }
}
