/*
 * Wraps the single-spinner layout used as a tab's content. The spinner is handed to the
 * superclass, which keeps it as a field, and this class keeps only the root. It tracks one pending
 * flag that invalidateAll sets and executeBindings clears; nothing is ever bound.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dashboard2.TabContentBinding;

/**
 * Binding of spinner_layout, a single spinner (slot 1), included as a tab's content in the site
 * list filter. It has no variables and binds nothing.
 */
public class SpinnerLayoutBinding extends TabContentBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change. Bit 0 - invalidate all.
     */
    private long dirtyFlags = -1L;

    public SpinnerLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 the root and 1 the spinner; no includes and no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private SpinnerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The spinner goes to the superclass constructor, which owns the field; this class only
        // clears its tag below.
        super(bindingComponent, root, 0
                , (Spinner) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spinner.setTag(null);
        // Registers this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // Replaces the initial -1 with the invalidate bit and schedules the first, empty pass.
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable slot count is 0, so no change notice can reach this method.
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
