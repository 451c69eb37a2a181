/*
 * Binds a scrolling filter screen whose content layout embeds three included layouts (top, status
 * and date range) and pushes the start and end dates of a date filter, taken from a
 * FilterViewModel, into the date-range layout. setFilter and the change callbacks only set bits in
 * dirtyFlags and request a rebind. executeBindings later uses those bits to fetch the LiveData and
 * its current ObservableDateFilter again and register observers on both. It then forwards only the
 * dates whose bits are set and finishes by running the bindings of all three children. Lifecycle
 * owner, invalidation and pending-binding checks are passed on to the children, so the four
 * bindings act as one unit.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.report.filter.ObservableDateFilter;

import com.dalveno.linnex.R;

import java.util.Calendar;

import app.site.FilterViewModel;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public class FilterBinding extends FilterBaseBinding {

    // Binding Objects
    private final ScrollView scrollView;
    private final LinearLayout contentLayout;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(5);

    static {
        // The view in binding slot 1 (contentLayout) holds three included layouts with these tags;
        // mapBindings stores them in slots 2, 3 and 4 as child bindings built from the listed
        // layout resources.
        sIncludes.setIncludes(1,
                new String[]{"filter_top_layout", "filter_status_layout", "filter_date_range_layout"},
                new int[]{2, 3, 4},
                new int[]{R.layout.filter_top_layout, R.layout.filter_status_layout,
                        R.layout.filter_date_range_layout});
    }

    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Flags for data change.
     * <br>
     * Bit 0 - <b>{@code topLayout}</b> binding
     * <br>
     * Bit 1 - <b>{@code statusLayout}</b> binding
     * <br>
     * Bit 2 - Date filter LiveData
     * <br>
     * Bit 3 - <b>{@code dateRangeLayout}</b> binding
     * <br>
     * Bit 4 - Date filter
     * <br>
     * Bit 5 - <b>Filter</b> view model
     * <br>
     * Bits 6 and 7 - Date filter properties
     * <br>
     * Bit 8 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public FilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 5-slot array: 0 is the ScrollView
        // root, 1 the content LinearLayout, and 2 to 4 the included child bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields are reserved, matching ids 0 to 4 in onFieldChange; the child slots go
        // in as date range, status, top, which is the reverse of their slot order.
        super(bindingComponent, root, 5
                , (FilterDateRangeLayoutBinding) bindings[4]
                , (FilterStatusLayoutBinding) bindings[3]
                , (FilterTopLayoutBinding) bindings[2]
        );
        // Marks each child as contained, so a rebind requested by a child is forwarded to this
        // binding and runs inside its executeBindings.
        setContainedBinding(this.dateRangeLayout);
        setContainedBinding(this.statusLayout);
        setContainedBinding(this.topLayout);
        this.scrollView = (ScrollView) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view.
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Must come after every field is assigned, because invalidateAll also invalidates the
        // three children.
        invalidateAll();
    }

    /**
     * Local field 3; field id 0 means the whole child changed. Bit 3 is in no date mask, so the
     * pass it triggers only reruns the children at its end. Other ids return false and request
     * nothing.
     */
    private boolean onChangeDateRangeLayout(FilterDateRangeLayoutBinding dateRangeLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1; sets bit 1, which only leads to the children being rerun.
     */
    private boolean onChangeStatusLayout(FilterStatusLayoutBinding statusLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0; sets bit 0, which only leads to the children being rerun.
     */
    private boolean onChangeTopLayout(FilterTopLayoutBinding filterTopLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2 is the date-filter LiveData registered in executeBindings; a new value sets
     * bit 2, which both date masks contain, so the new filter object is fetched and both dates are
     * pushed.
     */
    private boolean onChangeFilterData(LiveData<ObservableDateFilter> filterData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 4 is the ObservableDateFilter itself. Id 0 sets bit 4 and refreshes both dates;
     * id 61 sets bit 6, which only mask 0x174 contains, so just the end date is pushed; id 17 sets
     * bit 7, which only mask 0x1b4 contains, so just the start date is pushed.
     */
    private boolean onChangeFilter(ObservableDateFilter filter, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id maps to the object registered under it; returning true makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTopLayout((FilterTopLayoutBinding) object, fieldId);
            case 1 :
                return onChangeStatusLayout((FilterStatusLayoutBinding) object, fieldId);
            case 2 :
                return onChangeFilterData((LiveData<ObservableDateFilter>)object, fieldId);
            case 3 :
                return onChangeDateRangeLayout((FilterDateRangeLayoutBinding) object, fieldId);
            case 4 :
                return onChangeFilter((ObservableDateFilter) object, fieldId);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so LiveData they observe follows the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.topLayout.setLifecycleOwner(lifecycleOwner);
        this.statusLayout.setLifecycleOwner(lifecycleOwner);
        this.dateRangeLayout.setLifecycleOwner(lifecycleOwner);
    }

    /** {@inheritDoc} */
    @Override
    public void setFilter(@Nullable FilterViewModel filter) {
        this.filter = filter;
        synchronized (this) {
            // Bit 5 is in every date mask, so the next pass drops the observers on the old
            // LiveData and filter and registers on the new ones.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    // Executes the Data Binding
    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        LiveData<ObservableDateFilter> filterData;
        Calendar endDate;
        Calendar startDate;
        // Copying and clearing under the lock means a setter that runs during this pass leaves its
        // bit in the fresh field and schedules another pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterViewModel viewModel = filter;
        endDate = null;
        startDate = null;
        // 0x1f4 covers bits 2 and 4 to 8, which is every change that can alter the filter or its
        // dates. A null view model, LiveData or value clears the registrations and leaves both
        // dates null.
        if ((dirtyFlags & 0x1f4L) != 0) {
            filterData = null;
            if (viewModel != null) {
                filterData = viewModel.getDateFilterData();
            }
            // Moves the observer for local field 2 to the LiveData returned now; null just removes
            // the old one.
            updateLiveDataRegistration(2, filterData);
            ObservableDateFilter dateFilter = null;
            if (filterData != null) {
                dateFilter = filterData.getValue();
            }
            // Observes property changes on the current filter, which reach onChangeFilter with ids
            // 0, 61 and 17.
            updateRegistration(4, dateFilter);
            // Example: with only bit 7 set, flags & 0x174 is 0 and flags & 0x1b4 is 0x80, so the
            // end date is neither read nor pushed.
            if ((dirtyFlags & 0x174L) != 0) {
                if (dateFilter != null) {
                    endDate = dateFilter.getEndDate();
                }
            }
            if ((dirtyFlags & 0x1b4L) != 0) {
                if (dateFilter != null) {
                    startDate = dateFilter.getStartDate();
                }
            }
        }
        // Dates are pushed even when null, so a missing view model, LiveData or filter clears them
        // in the child.
        if ((dirtyFlags & 0x174L) != 0) {
            this.dateRangeLayout.setEndDate(endDate);
        }
        if ((dirtyFlags & 0x1b4L) != 0) {
            this.dateRangeLayout.setStartDate(startDate);
        }
        // Runs on every pass whatever the bits are; for a pass triggered only by bits 0, 1 or 3,
        // this is all the work done.
        ViewDataBinding.executeBindingsOn(this.topLayout);
        ViewDataBinding.executeBindingsOn(this.statusLayout);
        ViewDataBinding.executeBindingsOn(this.dateRangeLayout);
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts, since this binding's pass is what executes the
        // children.
        if (this.topLayout.hasPendingBindings()) {
            return true;
        }
        if (this.statusLayout.hasPendingBindings()) {
            return true;
        }
        if (this.dateRangeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is part of every mask in executeBindings, so the next pass fetches everything
            // again and pushes both dates.
            dirtyFlags = 256L;
        }
        // The children are invalidated as well, so they rebind fully when executed at the end of
        // that pass.
        this.topLayout.invalidateAll();
        this.statusLayout.invalidateAll();
        this.dateRangeLayout.invalidateAll();
        requestRebind();
    }

}
