/*
 * Binds the user job location layout, which has no bound values and so keeps only its root view.
 * The public constructor maps the root into one slot. The private constructor takes the
 * LinearLayout from that slot, tags the root and calls invalidateAll. invalidateAll sets the
 * single dirty bit and requests a rebind; executeBindings then clears it. hasPendingBindings is
 * true from construction until that first pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_user_job_location_fragment, a user's job location. No code reaches into its views and it has no bound variables, so it
 * holds only the root.
 */
public class ViewUserJobLocationFragmentBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    private final LinearLayout rootLayout;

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
     * Bit 0 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public ViewUserJobLocationFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root, tagged layout/view_user_job_location_fragment_0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ViewUserJobLocationFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes no observable slots, so no LiveData change can reach this binding.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag used for lookup is cleared before setRootTag links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so one binding pass runs after construction.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is observed.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags is all the pass does.
            dirtyFlags = 0;
        }
        // Nothing is bound.
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; the field starts at -1, so the binding is already pending.
            dirtyFlags = 1L;
        }
        // Schedules executeBindings.
        requestRebind();
    }

}
