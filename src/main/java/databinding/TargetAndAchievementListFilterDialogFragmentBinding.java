/*
 * Holds the target and achievement filter dialog together from two included layouts under one
 * root, a month and year block and a button bar. The static table tells mapBindings that slots 1
 * and 2 are includes. The constructor passes them to the superclass and makes both children of
 * this binding. Lifecycle, invalidate, pending and execute calls all go on to both includes, since
 * this binding binds nothing of its own.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dalveno.linnex.R;

import app.dashboard2.TargetFilterDialogBinding2;

/**
 * Binding of target_and_achievement_list_filter_dialog_fragment. It binds nothing itself; it holds
 * the month and year block and the button bar, both included layouts, and runs their bindings with
 * its own.
 */
public class TargetAndAchievementListFilterDialogFragmentBinding extends TargetFilterDialogBinding2 {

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

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change. Bit 0 - invalidate all; the includes keep their own flags.
     */
    private long dirtyFlags = -1L;

    public TargetAndAchievementListFilterDialogFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: because of sIncludes, slots 1 and 2 come back as binding objects, not
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private TargetAndAchievementListFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both include bindings go to the superclass, which holds them as the layoutFilter and
        // layoutButtons fields used below.
        super(bindingComponent, root, 0
                , (FilterMonthYearLayoutBinding) bindings[1]
                , (ApproveLayoutBinding) bindings[2]
        );
        // Making each include a child means a rebind it requests is scheduled through this binding
        // and runs inside executeBindings.
        setContainedBinding(this.layoutFilter);
        setContainedBinding(this.layoutButtons);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes after setContainedBinding because invalidateAll also invalidates both includes.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable slot count is 0, so nothing is registered that could report here.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The includes observe their own data, so they follow the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutFilter.setLifecycleOwner(lifecycleOwner);
        this.layoutButtons.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only this binding's bit is cleared here; each executeBindingsOn call then runs that
            // include's pass, which clears its own flags.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.layoutFilter);
        ViewDataBinding.executeBindingsOn(this.layoutButtons);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in an include counts as pending here.
        return this.layoutFilter.hasPendingBindings() || this.layoutButtons.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The includes are invalidated too, because this binding's own pass binds nothing and
        // would not refresh them.
        this.layoutFilter.invalidateAll();
        this.layoutButtons.invalidateAll();
        requestRebind();
    }
}
