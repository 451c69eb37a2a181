/*
 * Binds a start and an end date card from two nullable Calendar variables. Each card is a
 * DateCardBinding included in its own container and registered as contained, so invalidation,
 * pending checks, the lifecycle owner and each binding pass are forwarded to both cards. The
 * setters set bit 0 or 1 and request a rebind. executeBindings clears the bits, calls setDate only
 * on a card whose bit or the invalidate-all bit 2 is set, and makes both cards active only on a
 * full pass.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dalveno.linnex.R;

import java.util.Calendar;

/**
 * Binds filter_date_range_layout: two date_layout cards side by side, the start date and the end
 * date of a filter.
 */
public class FilterDateRangeLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final DateCardBinding startDateLayout;
    @NonNull
    public final DateCardBinding endDateLayout;

    private final LinearLayout rootLayout;
    private final LinearLayout startContainer;
    private final LinearLayout endContainer;

    /**
     * Data type - Calendar
     */
    @Nullable
    protected Calendar startDate;
    /**
     * Data type - Calendar
     */
    @Nullable
    protected Calendar endDate;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(5);

    static {
        // Each card is included in its own container (slots 1 and 2), because both includes use
        // the same layout name. The cards' bindings fill slots 3 and 4.
        sIncludes.setIncludes(1,
                new String[]{"date_layout"},
                new int[]{3},
                new int[]{R.layout.date_layout});
        sIncludes.setIncludes(2,
                new String[]{"date_layout"},
                new int[]{4},
                new int[]{R.layout.date_layout});
    }

    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'startDate'
     * <br>
     * Bit 1 - Object Data 'endDate'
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
    public FilterDateRangeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the two containers at 1 and 2, and the card bindings at 3 and
        // 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FilterDateRangeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startContainer = (LinearLayout) bindings[1];
        this.startContainer.setTag(null);
        this.endContainer = (LinearLayout) bindings[2];
        this.endContainer.setTag(null);
        // Card bindings are not views, so unlike slots 0 to 2 they get no tag clearing;
        // setContainedBinding below ties them to this binding.
        this.startDateLayout = (DateCardBinding) bindings[3];
        this.endDateLayout = (DateCardBinding) bindings[4];
        setContainedBinding(this.startDateLayout);
        setContainedBinding(this.endDateLayout);
        setRootTag(root);
        // Sets bit 2 and invalidates both cards, so the first pass gives each card its date, which
        // may be null, and makes both active.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        startDateLayout.invalidateAll();
        endDateLayout.invalidateAll();
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The cards keep their own flags.
        return startDateLayout.hasPendingBindings() || endDateLayout.hasPendingBindings();
    }

    /** {@inheritDoc} */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        startDateLayout.setLifecycleOwner(lifecycleOwner);
        endDateLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Set the Data for the Variable {@code startDate}.
     * @param startDate New data to be set.
     */
    public void setStartDate(@Nullable Calendar startDate) {
        this.startDate = startDate;
        synchronized (this) {
            // Set under the lock that executeBindings uses to read and clear the flags, so a call
            // made during a pass leaves the bit for the next pass.
            dirtyFlags |= 1L;
        }
        // Property id for listeners; setEndDate uses a different one.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code endDate}.
     * @param endDate New data to be set.
     */
    public void setEndDate(@Nullable Calendar endDate) {
        this.endDate = endDate;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(61);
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
            this.dirtyFlags = 0;
        }
        // The fields are read into locals once, so the setDate calls below use the values held at
        // that point of the pass.
        Calendar startDate = this.startDate;
        Calendar endDate = this.endDate;
        // Mask 5 is bits 0 and 2, mask 6 bits 1 and 2.
        if ((dirtyFlags & 5L) != 0) {
            this.startDateLayout.setDate(startDate);
        }
        if ((dirtyFlags & 6L) != 0) {
            this.endDateLayout.setDate(endDate);
        }
        // Bit 2 is set only by invalidateAll, so setActive runs on the first pass and on later
        // full invalidations, never on a date change alone.
        if ((dirtyFlags & 4L) != 0) {
            // Both cards open a date picker, so they are always active.
            this.startDateLayout.setActive(true);
            this.endDateLayout.setActive(true);
        }
        // Both cards run after the setDate and setActive calls above, so those values apply in
        // this same pass.
        ViewDataBinding.executeBindingsOn(this.startDateLayout);
        ViewDataBinding.executeBindingsOn(this.endDateLayout);
    }
}
