/*
 * Binds a nullable String label into a TextView. It also exposes the radio group and its two
 * buttons for outside use, because no binding expression touches them. setLabel stores the string,
 * ORs dirty bit 0 and requests a rebind. executeBindings later takes a copy of the flags and
 * clears them under the lock, then pushes the label through TextAdapter.setText. The radio views
 * are only looked up by id and are never written here.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import app.adapters.TextAdapter;

/**
 * Binds boolean_input_layout: a field label over a yes/no radio group.
 */
public class BooleanInputLayoutBinding extends ViewDataBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 and 1 are the tagged root and label; the radio views are found by id.
        sViewsWithIds.put(R.id.radio_group, 2);
        sViewsWithIds.put(R.id.radio_yes, 3);
        sViewsWithIds.put(R.id.radio_no, 4);
    }

    // Binding Objects
    public final RadioGroup radioGroup;
    public final RadioButton radioYes;
    public final RadioButton radioNo;
    private final LinearLayout rootLayout;
    private final TextView labelText;

    /**
     * Data type - String
     */
    private String label;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - String Data 'label'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public BooleanInputLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: slots 0 and 1 come from data binding tags, and slots 2 to 4 come
        // from the id table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BooleanInputLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only slots 0 and 1 were mapped by tag, so only those two views have their binding tag
        // cleared; the radio views found by id are left as they are.
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        // The radio group and buttons are public and final, assigned here once and never changed
        // by executeBindings.
        this.radioGroup = (RadioGroup) bindings[2];
        this.radioYes = (RadioButton) bindings[3];
        this.radioNo = (RadioButton) bindings[4];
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
            // Bit 1 alone is the invalidate-all state. Mask 3 includes it, so the label is written
            // on the first pass even if setLabel was never called; in that case the label is
            // written as null.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code label}.
     * @param label New data to be set.
     */
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            // The OR keeps any bit that is already pending, such as the invalidate bit from
            // construction.
            dirtyFlags |= 1L;
        }
        // Listeners on this binding are notified before the rebind is queued.
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing under one lock means a setLabel that runs during the pass sets
            // its bit again and gets its own rebind instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The label is read into a local once, so the value written is the one current when the
        // pass ran.
        String label = this.label;
        // Mask 3 is bit 0 (label) and bit 1 (invalidate-all).
        if ((flags & 3L) != 0) {
            TextAdapter.setText(this.labelText, label);
        }
    }
}
