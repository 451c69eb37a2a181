/*
 * Binds one picker row from two inputs. An IdentifiedItem supplies the label for the TextView, and
 * a boolean decides through ViewBinder.setVisibleIf whether the CheckBox is visible. Each setter
 * keeps its value, ORs its own dirty bit and queues a rebind. executeBindings takes and clears the
 * flags, then updates only the views whose inputs changed. Only the check box's visibility is
 * bound here; its checked state is never touched.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextAdapter;
import app.binding.ViewBinder;
import menu.IdentifiedItem;

/**
 * Binds common_dialog_list_item, one row of the item picker: the item's label, with a check box
 * shown only when several items may be picked.
 */
public class CommonDialogListItemBinding extends ViewDataBinding {

    // Binding Objects
    public final CheckBox checkBox;
    private final LinearLayout rootLayout;
    private final TextView labelText;

    /**
     * Data type - IdentifiedItem
     */
    private IdentifiedItem item;
    /**
     * Data type - boolean
     */
    private boolean checkable;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'item'
     * <br>
     * Bit 1 - boolean Data 'checkable'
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
    public CommonDialogListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tagged views, root, check box and label, in that order in the array, and
        // none is looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private CommonDialogListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The check box is public, while the label stays private and is written only from the
        // item.
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.labelText = (TextView) bindings[2];
        this.labelText.setTag(null);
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
            // Bit 2 is in both masks, so the first pass sets visibility from checkable (false
            // until set) and the label from item (null until set).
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
     * Set the Data for the Variable {@code item}.
     * @param item New data to be set.
     */
    public void setItem(@Nullable IdentifiedItem item) {
        this.item = item;
        synchronized (this) {
            // Only bit 0 changes, so a pending checkable change keeps its own bit.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code checkable}.
     * @param checkable New data to be set.
     */
    public void setCheckable(boolean checkable) {
        // The setter marks dirty even when the value is unchanged, so every call queues a rebind.
        this.checkable = checkable;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(78);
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
        IdentifiedItem item = this.item;
        boolean checkable = this.checkable;
        // Mask 6 is bit 1 (checkable) plus bit 2. setItem alone gives flags 1, and 1 & 6 = 0, so
        // visibility is not recomputed.
        if ((flags & 6L) != 0) {
            ViewBinder.setVisibleIf(this.checkBox, checkable);
        }
        // Mask 5 is bit 0 (item) plus bit 2. setCheckable alone gives 2 & 5 = 0, so the label
        // keeps its current text.
        if ((flags & 5L) != 0) {
            // With no item the label is cleared.
            TextAdapter.setText(this.labelText, item != null ? item.getLabel() : null);
        }
    }
}
