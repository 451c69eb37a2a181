/*
 * Holds the site list filter dialog together from included layouts: a top bar, a status block and
 * three spinner tabs, plus a fragment container. The static table tells mapBindings which slots
 * are includes. The constructor hands those include bindings to the superclass, then makes each
 * one a child of this binding. Every lifecycle, invalidate, pending and execute call is passed on
 * to all five includes, because this binding has nothing of its own to bind.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.dalveno.linnex.R;

import app.dashboard2.FilterStatusLayoutBinding;
import app.dashboard2.FilterTopLayoutBinding;
import app.dashboard2.FragmentTabsBinding;
import app.dashboard2.TabContentBinding;

/**
 * Binding of site_list_filter_dialog_fragment: the cancel and apply bar (tabThree), the approval
 * status spinner (tabTwo), the market fragment container, and three spinner tabs for the
 * consultant (tabOne), the owner type (tabFour) and the site type (tabFive). It binds nothing
 * itself and runs the included bindings with its own.
 */
public class SiteListFilterDialogFragmentBinding extends FragmentTabsBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(10);

    static {
        // The bar and the status spinner are children of the root (slot 0) and fill slots 1 and
        // 2. The three spinner tabs share one layout, so each sits in its own container (slots 4,
        // 5 and 6) and fills slot 7, 8 or 9.
        sIncludes.setIncludes(0,
                new String[]{"filter_top_layout", "filter_status_layout"},
                new int[]{1, 2},
                new int[]{R.layout.filter_top_layout, R.layout.filter_status_layout});
        // Each spinner include needs its own entry keyed by its parent container, because the same
        // layout name appears under three parents.
        sIncludes.setIncludes(4,
                new String[]{"spinner_layout"},
                new int[]{7},
                new int[]{R.layout.spinner_layout});
        sIncludes.setIncludes(5,
                new String[]{"spinner_layout"},
                new int[]{8},
                new int[]{R.layout.spinner_layout});
        sIncludes.setIncludes(6,
                new String[]{"spinner_layout"},
                new int[]{9},
                new int[]{R.layout.spinner_layout});
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FragmentContainerView marketContainer;
    @NonNull
    private final LinearLayout tabOneContainer;
    @NonNull
    private final LinearLayout tabFourContainer;
    @NonNull
    private final LinearLayout tabFiveContainer;

    /**
     * Flags for data change. Bit 0 - invalidate all; the includes keep their own flags.
     */
    private long dirtyFlags = -1L;

    public SiteListFilterDialogFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 to 9; because of sIncludes, slots 1, 2 and 7 to 9 come back as binding
        // objects rather than views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, null));
    }

    private SiteListFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slot 7 first, then 2, 1, 3, 8 and 9; this order, not slot order,
        // must match its parameters.
        super(bindingComponent, root, 0
                , (TabContentBinding) bindings[7]
                , (FilterStatusLayoutBinding) bindings[2]
                , (FilterTopLayoutBinding) bindings[1]
                , (FragmentContainerView) bindings[3]
                , (TabContentBinding) bindings[8]
                , (TabContentBinding) bindings[9]
        );
        // Each include becomes a child of this binding, so a rebind it requests is scheduled
        // through this one and runs inside executeBindings.
        setContainedBinding(this.tabOne);
        setContainedBinding(this.tabTwo);
        setContainedBinding(this.tabThree);
        setContainedBinding(this.tabFour);
        setContainedBinding(this.tabFive);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 is also passed to the superclass; this field is a second reference to the same
        // view.
        this.marketContainer = (FragmentContainerView) bindings[3];
        this.marketContainer.setTag(null);
        this.tabOneContainer = (LinearLayout) bindings[4];
        this.tabOneContainer.setTag(null);
        this.tabFourContainer = (LinearLayout) bindings[5];
        this.tabFourContainer.setTag(null);
        this.tabFiveContainer = (LinearLayout) bindings[6];
        this.tabFiveContainer.setTag(null);
        // Registers this binding on the root so it can be found from the view.
        setRootTag(root);
        // Comes after setContainedBinding because it also invalidates every include.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable slot count passed to super is 0, so nothing is registered that could
        // report here.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The includes do not receive the owner from this binding on their own, so the same owner
        // is passed to each one explicitly.
        super.setLifecycleOwner(lifecycleOwner);
        this.tabOne.setLifecycleOwner(lifecycleOwner);
        this.tabTwo.setLifecycleOwner(lifecycleOwner);
        this.tabThree.setLifecycleOwner(lifecycleOwner);
        this.tabFour.setLifecycleOwner(lifecycleOwner);
        this.tabFive.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only this binding's bit is cleared here; each executeBindingsOn call then runs that
            // include's pass, which clears its own flags.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.tabThree);
        ViewDataBinding.executeBindingsOn(this.tabTwo);
        ViewDataBinding.executeBindingsOn(this.tabOne);
        ViewDataBinding.executeBindingsOn(this.tabFour);
        ViewDataBinding.executeBindingsOn(this.tabFive);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in an include counts as pending here.
        return this.tabOne.hasPendingBindings() || this.tabTwo.hasPendingBindings()
                || this.tabThree.hasPendingBindings() || this.tabFour.hasPendingBindings()
                || this.tabFive.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Invalidating only this binding would leave the includes clean, and its own pass binds
        // nothing, so the dialog would not refresh; every include is therefore invalidated too.
        this.tabOne.invalidateAll();
        this.tabTwo.invalidateAll();
        this.tabThree.invalidateAll();
        this.tabFour.invalidateAll();
        this.tabFive.invalidateAll();
        requestRebind();
    }
}
