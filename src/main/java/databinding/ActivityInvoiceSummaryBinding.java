/*
 * Wraps the invoice summary layout for data binding with no variables and no observed fields, so
 * the only state is the invalidate-all bit in dirtyFlags. The constructor maps the single root
 * view, clears its tag and requests a first rebind. executeBindings only clears the bit, after
 * which hasPendingBindings reports false until invalidateAll runs again.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_invoice_summary. The layout has no variables; only its root is captured.
 */
public class ActivityInvoiceSummaryBinding extends ViewDataBinding {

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
    public ActivityInvoiceSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the size of the bindings array, which holds only the root; no includes or id
        // lookups are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ActivityInvoiceSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Bit 0 is the only flag this binding has.
            dirtyFlags = 1L;
        }
        requestRebind();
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
            // No view takes a value, so a pass only clears the flags.
            dirtyFlags = 0;
        }
    }
}
