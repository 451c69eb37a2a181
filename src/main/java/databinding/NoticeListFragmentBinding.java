/*
 * Binds a layout whose root is a RecyclerView, handed to the superclass NoticeListBinding, which
 * keeps it as recyclerView. No variables are bound, so executeBindings only clears the
 * invalidate-all bit and never touches the list.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard2.NoticeListBinding;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * The root itself is the notice list; NoticeListFragment gives it its layout manager and adapter.
 */
public class NoticeListFragmentBinding extends NoticeListBinding {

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
     * Bit 0 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public NoticeListFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is collected, and it is the root RecyclerView itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private NoticeListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass stores the list first, so the next line can clear its tag through the
        // inherited field.
        super(bindingComponent, root, 0, (RecyclerView) bindings[0]);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 with the invalidate-all bit, the only bit this class uses.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is nothing to observe.
        return false;
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing makes hasPendingBindings return false after the pass, though no view
            // changes.
            this.dirtyFlags = 0;
        }
        // The layout binds no variables.
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next executeBindings.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x1L;
        }
        // Schedules the pass that clears the bit.
        requestRebind();
    }
}
