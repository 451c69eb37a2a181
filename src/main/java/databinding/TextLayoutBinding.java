/*
 * Shows a name and a value in two read-only text views. setName and setValue store the string, set
 * their bit in dirtyFlags under the lock and request a rebind. executeBindings takes a snapshot of
 * the flags, clears them and passes only the changed strings to ViewBinder.setPlainText. The
 * constructor's invalidateAll sets bit 2, so the first pass writes both views even when a setter
 * is never called; a string still unset at that point is passed as null.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;

/**
 * Binding of text_layout, one read-only field of an engagement: its name above its value.
 */
public class TextLayoutBinding extends ViewDataBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView valueText;

    /**
     * Data type - String
     */
    protected String name;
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
     * Bit 0 - String 'name'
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
    public TextLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the name and the value.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TextLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, and onFieldChange therefore always returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each mapped view's tag is cleared once mapBindings has found it.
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
            // Bit 0 alone means the next pass updates only the name.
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
            // The snapshot and the clear happen under one lock, so a setter racing this pass
            // re-marks its bit for the next pass.
            this.dirtyFlags = 0;
        }
        String name = this.name;
        String value = this.value;
        // 5 = bit 0 | bit 2. With flags 2 after setValue alone, 2 & 5 = 0 and the name is skipped,
        // while 2 & 6 = 2 so the value is written.
        if ((dirtyFlags & 5L) != 0) {
            ViewBinder.setPlainText(this.nameText, name);
        }
        if ((dirtyFlags & 6L) != 0) {
            // The raw field is passed on, null included; how null is shown is left to
            // ViewBinder.setPlainText.
            ViewBinder.setPlainText(this.valueText, value);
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
            // Bit 2 stands for every variable, so masks 5 and 6 both match and both views are
            // rewritten.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

}
