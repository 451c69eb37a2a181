/*
 * Binds a bottom sheet made of an included top-bar binding and a FragmentContainerView, both
 * handed to the FragmentContainerBinding base. The child binding is registered with
 * setContainedBinding, and each state call is passed on to it. invalidateAll invalidates it too,
 * hasPendingBindings is true if either binding has work, and setLifecycleOwner passes the owner
 * down. executeBindings runs the child's bindings after clearing its own flag, and the parent
 * writes no views itself.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.dalveno.linnex.R;

import app.dashboard2.ButtonPairBinding2;
import app.dashboard2.FragmentContainerBinding;

/**
 * Binds dashboard_v2_filter_dialog_fragment: the sheet's top bar (an included
 * bottom_sheet_dialog_top_layout) over the container the market picker goes into. No variables.
 */
public class DashboardV2FilterDialogFragmentBinding extends FragmentContainerBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The top bar is included directly under the root (slot 0) and its binding lands in slot 1.
        sIncludes.setIncludes(0, new String[]{"bottom_sheet_dialog_top_layout"},
                new int[]{1}, new int[]{R.layout.bottom_sheet_dialog_top_layout});
        // The container is not tagged, so it is found by id into slot 2, after the include's slot
        // 1.
        sViewsWithIds.put(R.id.market_fragment_container, 2);
    }

    // Binding Objects
    private final LinearLayout rootLayout;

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
    public DashboardV2FilterDialogFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots: the root in 0, the included binding in 1, and the container,
        // found by id, in 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DashboardV2FilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds a binding object, not a view, so it is cast to ButtonPairBinding2, the type
        // that BottomSheetDialogTopLayoutBinding extends.
        super(bindingComponent, root, 0
                , (ButtonPairBinding2) bindings[1]
                , (FragmentContainerView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // buttonBar is the base field set from slot 1; registering it makes it a child of this
        // binding.
        setContainedBinding(this.buttonBar);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child is asked only after this binding's lock is released, so the two locks are
        // never held together here.
        return buttonBar.hasPendingBindings();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The child is invalidated before the parent's rebind is requested, so the queued pass
        // finds both dirty.
        buttonBar.invalidateAll();
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so a field change never marks this binding dirty.
        return false;
    }

    /** Passes the owner on to the included top bar. */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without this the included top bar would keep no owner of its own.
        buttonBar.setLifecycleOwner(lifecycleOwner);
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings within this same pass, after the
        // parent's flag has been cleared.
        ViewDataBinding.executeBindingsOn(buttonBar);
    }
}
