/*
 * Binds the date-range filter dialog. The view model's range LiveData and the range object are
 * both observed, and a change to either redraws the from and to dates. The included button bar
 * binding (layoutActions) is kept in step with this binding: it gets the same lifecycle owner, is
 * invalidated along with it, runs in the same pass and counts toward pending work. Setting a view
 * model, a LiveData change and a date change each mark a dirty bit. executeBindings reads and
 * clears those bits under the lock, then rebinds from the current values.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.dalveno.linnex.R;

import app.common.DateUtils;
import app.dashboard2.BrareZaFilterDialogBinding;
import app.dashboard2.FilterTopLayoutBinding;
import app.report.filter.ObservableDateRange;
import brareza.DateRangeViewModel;

/**
 * Binding of project_demand_list_filter_dialog_fragment. The from and to dates show the start and
 * end of the range held by {@code rangeViewModel}; they follow both a new range in its LiveData
 * and a date changed on the range itself. A missing date leaves the text empty, so the hint shows.
 */
public class ProjectDemandListFilterDialogFragmentBinding extends BrareZaFilterDialogBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(4);

    static {
        // The button bar is a child of the root (slot 0); its binding fills slot 1.
        sIncludes.setIncludes(0,
                new String[]{"filter_top_layout"},
                new int[]{1},
                new int[]{R.layout.filter_top_layout});
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Range LiveData
     * <br>
     * Bit 1 - Range object (its dates)
     * <br>
     * Bit 2 - Object Data 'rangeViewModel'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public ProjectDemandListFilterDialogFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps slots 0 to 3 from the tagged views, using sIncludes to put the included button bar
        // binding at slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ProjectDemandListFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 the range LiveData, 1 the range.
        super(bindingComponent, root, 2
                , (FilterTopLayoutBinding) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // Makes layoutActions a child of this binding, so a rebind it requests is routed through
        // this one.
        setContainedBinding(this.layoutActions);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tags were only needed by mapBindings to find the views, so they are cleared once
        // mapping is done.
        this.rootLayout.setTag(null);
        this.layoutDates.fromDate.setTag(null);
        this.layoutDates.toDate.setTag(null);
        // Stores this binding on the root under its own key, so the binding can be found again
        // from the view.
        setRootTag(root);
        // Starts with only the invalidate-all bit set, so the first pass binds both dates and the
        // button bar.
        invalidateAll();
    }

    @Override
    public void setRangeViewModel(@Nullable DateRangeViewModel rangeViewModel) {
        // The field is written before the flag is set, so the next pass reads the new view model.
        // Bit 2 falls within mask 0xf, so both dates are redone and the LiveData registration
        // moves to the new range.
        this.rangeViewModel = rangeViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Tells property observers of this binding which variable changed, by its property id.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bar gets the same owner, so its bindings follow the same lifecycle as this
        // one.
        this.layoutActions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the framework request a rebind; returning false ignores the change.
        switch (localFieldId) {
            case 0:
                // The LiveData reports a new range.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                // The range reports a new start date (61), a new end date (17) or a whole change
                // (0); each redraws both dates.
                if (fieldId == 0 || fieldId == 61 || fieldId == 17) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        // This binding observes no other slot.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The flags are copied and cleared under the lock. A change that arrives during the pass
        // sets fresh bits and causes another pass, rather than being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        DateRangeViewModel rangeViewModel = this.rangeViewModel;
        // Mask 0xf: the LiveData, the range, a new view model or invalidate-all.
        if ((flags & 0xfL) != 0) {
            // A null view model gives a null LiveData, which drops the old registration and clears
            // both texts.
            LiveData<ObservableDateRange> rangeData = rangeViewModel != null ? rangeViewModel.getRange() : null;
            // Registering again on every pass follows a swapped view model or LiveData; slot 0
            // then reports through case 0 of onFieldChange.
            updateLiveDataRegistration(0, rangeData);
            ObservableDateRange range = rangeData != null ? rangeData.getValue() : null;
            // The range itself is observed too, since the dialog changes its dates in place.
            updateRegistration(1, range);
            this.layoutDates.fromDate.setText(range != null ? DateUtils.toDisplayDate(range.getStartDate()) : null);
            this.layoutDates.toDate.setText(range != null ? DateUtils.toDisplayDate(range.getEndDate()) : null);
        }
        // The button bar runs its pending bindings in this pass, whether or not this binding had
        // dirty bits.
        ViewDataBinding.executeBindingsOn(this.layoutActions);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the button bar counts as pending here.
        return this.layoutActions.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 3 alone already passes mask 0xf, so any other pending
            // bits would add nothing.
            dirtyFlags = 0x8L;
        }
        // The bar is invalidated too, so a full rebind covers both bindings.
        this.layoutActions.invalidateAll();
        requestRebind();
    }
}
