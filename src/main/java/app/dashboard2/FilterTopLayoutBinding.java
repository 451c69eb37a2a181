/*
 * Binds a layout with no variables: the root and two buttons are mapped from view tags once, their
 * tags are cleared, and the binding then tracks a single invalidate-all flag. invalidateAll sets
 * that flag and schedules a rebind, executeBindings clears it, and hasPendingBindings reads it,
 * all under the binding's lock.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds filter_top_layout, the bar on top of a filter sheet: cancel, the title and apply. No
 * variables; the dialogs set the button listeners.
 */
public class FilterTopLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button applyButton;

    /**
     * Kept only so its tag can be cleared in the constructor; nothing reads it afterwards.
     */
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
    public FilterTopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root, 1 cancel, 2 apply.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FilterTopLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tags only served to locate the views in mapBindings, so each is cleared once its
        // view is held in a field.
        this.rootLayout.setTag(null);
        this.cancelButton = (Button) bindings[1];
        this.cancelButton.setTag(null);
        this.applyButton = (Button) bindings[2];
        this.applyButton.setTag(null);
        // setRootTag stores this binding on the root view so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled pass never sees an unset
        // view; it also replaces the initial -1 in dirtyFlags with 1.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor got zero local fields, so no observable is registered and no field
        // change ever marks this binding dirty.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
