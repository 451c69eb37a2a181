/*
 * Holds a root layout and two included bindings, a month and year block and a button bar, and
 * drives them as one unit without binding any variable of its own. Changes from the includes
 * arrive in onFieldChange under local ids 0 and 1, and a change with fieldId 0 sets that include's
 * dirty bit. invalidateAll, setLifecycleOwner and hasPendingBindings all reach down into both
 * includes. executeBindings runs the bindings of the filter block first, then those of the footer.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.dashboard2.TargetFilterDialogBinding;

import com.dalveno.linnex.R;

/**
 * Binding of target_filter_dialog_fragment. It binds nothing itself; it holds the month and year
 * block and the button bar, both included layouts, and runs their bindings with its own.
 */
public class TargetFilterDialogFragmentBinding extends TargetFilterDialogBinding {

    // Binding Objects
    private final LinearLayout rootLayout;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(3);

    static {
        // Both includes are children of the root (slot 0): 1 the month and year block, 2 the
        // button bar.
        sIncludes.setIncludes(0,
                new String[]{"filter_month_year_layout", "approve_layout"},
                new int[]{1, 2},
                new int[]{R.layout.filter_month_year_layout, R.layout.approve_layout});
    }

    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - <b>{@code layoutFilter}</b> binding
     * <br>
     * Bit 1 - <b>{@code layoutFooter}</b> binding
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
    public TargetFilterDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TargetFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, one per include: 0 the month and year block, 1 the button bar.
        super(bindingComponent, root, 2
                , (FilterMonthYearLayoutBinding) bindings[1]
                , (ApproveLayoutBinding) bindings[2]
        );
        // setContainedBinding makes each include a child of this binding, so a rebind requested by
        // an include is passed up to this one.
        setContainedBinding(this.layoutFilter);
        setContainedBinding(this.layoutFooter);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeLayoutFilter(FilterMonthYearLayoutBinding layoutFilter, int fieldId) {
        // Only fieldId 0 is recorded, as bit 0. Any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutFooter(ApproveLayoutBinding layoutFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the filter block and 1 is the footer, matching the two observable slots
        // passed to super. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutFilter((FilterMonthYearLayoutBinding) object, fieldId);
            case 1 :
                return onChangeLayoutFooter((ApproveLayoutBinding) object, fieldId);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The includes observe their own data, so they follow the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutFilter.setLifecycleOwner(lifecycleOwner);
        this.layoutFooter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The flags are cleared but not tested, so every pass runs the bindings of both includes,
        // filter block first.
        ViewDataBinding.executeBindingsOn(this.layoutFilter);
        ViewDataBinding.executeBindingsOn(this.layoutFooter);
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit set here, including bits 0 and 1 raised by an include's change, counts
            // before the includes themselves are asked.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in an include counts as pending here.
        return this.layoutFilter.hasPendingBindings() || this.layoutFooter.hasPendingBindings();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 and also invalidates both includes, so the next pass redraws everything.
            dirtyFlags = 4L;
        }
        this.layoutFilter.invalidateAll();
        this.layoutFooter.invalidateAll();
        requestRebind();
    }

}
