/*
 * Shows a label and a value in a Material text field. setLabel and setValue store the new string,
 * mark their bit in dirtyFlags and request a rebind. executeBindings later copies the hint and the
 * text into the views for whichever bits were set. The flags are read and cleared under the same
 * lock the setters use, so a setter that runs during a pass re-marks its bit for the next pass
 * instead of being lost. Typed input is never copied back into value; callers read editText
 * directly.
 */
package databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of text_input_layout, one labelled text field: the label is the field's hint and the
 * value its starting text. What the user types is read from {@link #editText}.
 */
public class TextInputLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextInputEditText editText;
    private final TextInputLayout inputLayout;

    /**
     * Data type - String
     */
    protected String label;
    /**
     * Data type - String
     */
    protected String value;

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
     * Bit 0 - String 'label'
     * <br>
     * Bit 1 - String 'value'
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
    public TextInputLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the TextInputLayout root and its edit text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextInputLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so only the two setters and invalidateAll
        // can mark this binding dirty.
        super(bindingComponent, root, 0);
        this.inputLayout = (TextInputLayout) bindings[0];
        this.inputLayout.setTag(null);
        this.editText = (TextInputEditText) bindings[1];
        this.editText.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Sets bit 2 so the first pass writes both the hint and the text, even if neither setter
        // is ever called.
        invalidateAll();
    }

    /** The root view; same as {@link #getRoot()}. */
    @NonNull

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
            // Only bit 0 is added, so the next pass updates the hint and leaves the text alone.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code value}.
     * @param value New data to be set.
     */
    public void setValue(@Nullable String value) {
        this.value = value;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a setter that runs after this snapshot sets its bit
            // again, and the following pass handles it.
            this.dirtyFlags = 0;
        }
        String label = this.label;
        String value = this.value;
        // 5 is bit 0 plus bit 2: a label change or a full invalidation. After setLabel alone the
        // flags are 1. Then 1 & 5 = 1, so the hint is set, and 1 & 6 = 0, so the text is not
        // touched.
        if ((dirtyFlags & 5L) != 0) {
            this.inputLayout.setHint(label);
        }
        // 6 is bit 1 plus bit 2: a value change or a full invalidation.
        if ((dirtyFlags & 6L) != 0) {
            // The text is replaced only when it differs, so text the user typed and the cursor
            // stay as they are when the same value comes back.
            if (!TextUtils.equals(this.editText.getText(), value == null ? "" : value)) {
                // A null value is compared as the empty string, so a null value on an already
                // empty field makes no setText call.
                this.editText.setText(value);
            }
        }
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
            // Replaces the flags rather than ORing into them, since bit 2 already covers both
            // label and value.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

}
