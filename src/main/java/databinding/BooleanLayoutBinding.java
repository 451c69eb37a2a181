/*
 * Shows two nullable Strings, a name and a value, in the two TextViews of a read-only row. Each
 * setter records its value, ORs its own dirty bit and queues a rebind. executeBindings takes all
 * flags at once and rewrites only the TextViews whose own bit or the invalidate-all bit (bit 2) is
 * set. The invalidateAll call in the constructor makes sure both views are written on the first
 * pass.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextAdapter;

/**
 * Binds boolean_layout: a read-only field, its name beside its yes/no value.
 */
public class BooleanLayoutBinding extends ViewDataBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView valueText;

    /**
     * Data type - String
     */
    private String name;
    /**
     * Data type - String
     */
    private String value;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - String Data 'name'
     * <br>
     * Bit 1 - String Data 'value'
     * <br>
     * Bit 2 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public BooleanLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tagged views, root, name and value, and none is found by id, so no
        // include or id tables are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private BooleanLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.valueText = (TextView) bindings[2];
        this.valueText.setTag(null);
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
            // 4 is bit 2, and both masks in executeBindings contain it, so both texts are
            // rewritten.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code name}.
     * @param name New data to be set.
     */
    public void setName(@Nullable String name) {
        this.name = name;
        synchronized (this) {
            // Setting bit 0 touches only the name; a pending value change keeps its own bit 1.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code value}.
     * @param value New data to be set.
     */
    public void setValue(@Nullable String value) {
        this.value = value;
        synchronized (this) {
            // If setName and setValue are called before one pass, the flags become 3, and both
            // views update in that single pass.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Reset under the same lock as the copy, so a setter racing with the pass sets its bit
            // again for the next one.
            dirtyFlags = 0;
        }
        String name = this.name;
        String value = this.value;
        // Mask 5 is bit 0 (name) plus bit 2. After only setValue the flags are 2, and 2 & 5 = 0,
        // so the name view is left alone.
        if ((flags & 5L) != 0) {
            TextAdapter.setText(this.nameText, name);
        }
        // Mask 6 is bit 1 (value) plus bit 2. With flags 2 the result is 2, so the value view is
        // rewritten.
        if ((flags & 6L) != 0) {
            TextAdapter.setText(this.valueText, value);
        }
    }
}
