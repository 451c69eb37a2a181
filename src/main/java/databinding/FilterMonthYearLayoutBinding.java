/*
 * Wraps two copies of the spinner layout and keeps them in step with this binding: invalidation,
 * pending checks, the lifecycle owner and binding passes all reach both children. mapBindings
 * creates the included bindings from the include table in the static block, and they are then
 * registered as contained, so their own rebind requests go through this binding. This binding has
 * no data of its own, so its pass only clears its flag and runs the children's bindings.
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

import com.dalveno.linnex.R;

/**
 * Binds filter_month_year_layout: a month and a year spinner side by side, each an included
 * filter_spinner_layout. No variables; the dialog fills the spinners.
 */
public class FilterMonthYearLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final FilterSpinnerLayoutBinding layoutMonth;
    @NonNull
    public final FilterSpinnerLayoutBinding layoutYear;

    /**
     * The containers are mapped only so that their tags can be cleared; nothing writes to them.
     */
    private final LinearLayout rootLayout;
    private final LinearLayout monthContainer;
    private final LinearLayout yearContainer;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(5);

    static {
        // Each spinner is included in its own container (slots 1 and 2), because both includes use
        // the same layout name. Their bindings fill slots 3 and 4.
        sIncludes.setIncludes(1,
                new String[]{"filter_spinner_layout"},
                new int[]{3},
                new int[]{R.layout.filter_spinner_layout});
        // Container slot 2 gets the include bound into slot 4, which becomes layoutYear. Each call
        // names its own slots, so the two calls don't depend on each other's order.
        sIncludes.setIncludes(2,
                new String[]{"filter_spinner_layout"},
                new int[]{4},
                new int[]{R.layout.filter_spinner_layout});
    }

    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public FilterMonthYearLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the two containers and the two included bindings. The include
        // indices 3 and 4 in the static block must stay below this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FilterMonthYearLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthContainer = (LinearLayout) bindings[1];
        this.monthContainer.setTag(null);
        this.yearContainer = (LinearLayout) bindings[2];
        this.yearContainer.setTag(null);
        // Slots 3 and 4 hold binding objects, not views, because the include table told
        // mapBindings to bind those layouts.
        this.layoutMonth = (FilterSpinnerLayoutBinding) bindings[3];
        this.layoutYear = (FilterSpinnerLayoutBinding) bindings[4];
        // Registering the children as contained sends their rebind requests to this binding, so
        // one pass here covers both of them.
        setContainedBinding(this.layoutMonth);
        setContainedBinding(this.layoutYear);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The children are invalidated before this binding's rebind is requested, so the pass that
        // follows finds them dirty and rebinds them.
        layoutMonth.invalidateAll();
        layoutYear.invalidateAll();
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
        // The children are asked outside this lock; pending work in either child makes the whole
        // binding pending.
        return layoutMonth.hasPendingBindings() || layoutYear.hasPendingBindings();
    }

    /** {@inheritDoc} */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so that both spinner layouts get the same lifecycle owner as this
        // binding.
        layoutMonth.setLifecycleOwner(lifecycleOwner);
        layoutYear.setLifecycleOwner(lifecycleOwner);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Each child's pass runs inside this one, month first, so both spinners are bound by the
        // time this pass returns.
        ViewDataBinding.executeBindingsOn(layoutMonth);
        ViewDataBinding.executeBindingsOn(layoutYear);
    }
}
