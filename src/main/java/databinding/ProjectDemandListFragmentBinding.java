/*
 * Provides a binding that binds nothing, for a layout whose only mapped view is its LinearLayout
 * root. There are no variables or observables, so bit 0 is its whole state: invalidateAll sets it,
 * hasPendingBindings reports it and executeBindings clears it.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of project_demand_list_fragment. No screen inflates it yet. It has no variables and binds nothing: the root at slot 0 is its
 * only view.
 */
public class ProjectDemandListFragmentBinding extends ViewDataBinding {

    // views
    @NonNull
    private final LinearLayout root;

    /**
     * Flags for data change. Bit 0 - invalidate all.
     */
    private long dirtyFlags = -1L;

    public ProjectDemandListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps a single slot with no included layouts; the root is slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ProjectDemandListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses zero observable slots, so nothing is ever registered for onFieldChange to report.
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty once, so the framework runs the first, empty pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, so assigning it has the same effect as adding it; it also
            // replaces the initial all-ones value.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
