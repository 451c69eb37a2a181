/*
 * Shows three strings set by the caller. setName, setValue and setDescription each store their
 * string, mark their own bit and schedule a rebind. executeBindings then writes only the views
 * whose bit, or the invalidate-all bit, is set, so changing one string leaves the other two views
 * untouched. fileView is public so that a screen can handle taps on it; the other views stay
 * private.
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
 * Binds file_display_layout, a read-only file field: its name, the file (tapped to open it) and
 * the file's description.
 */
public class FileDisplayLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView fileView;

    /**
     * Only executeBindings writes these views; callers reach them through the setters.
     */
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView descriptionText;

    /**
     * Data type - String
     */
    @Nullable
    protected String name;
    /**
     * Data type - String
     */
    @Nullable
    protected String value;
    /**
     * Data type - String
     */
    @Nullable
    protected String description;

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
     * Bit 0 - String Data 'name'
     * <br>
     * Bit 1 - String Data 'value'
     * <br>
     * Bit 2 - String Data 'description'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public FileDisplayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 name, 2 file, 3 description.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FileDisplayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.fileView = (TextView) bindings[2];
        this.fileView.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // The first pass runs with bit 3 set, which writes all three views even if no setter is
        // ever called; each view then gets its still-null string.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 3, which every mask in executeBindings contains.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Set the Data for the Variable {@code name}.
     * @param name New data to be set.
     */
    public void setName(@Nullable String name) {
        // Each setter follows the same order: store the field, OR its bit under the lock, notify,
        // then request a rebind. Calls made before the pass accumulate bits; for example, setName
        // then setDescription leave the flags at 1 | 4 = 5.
        this.name = name;
        synchronized (this) {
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
     * Set the Data for the Variable {@code description}.
     * @param description New data to be set.
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observable fields, so no field change ever needs
        // handling.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot and reset happen under one lock, so a bit set by a setter during this
            // pass survives for the next one.
            this.dirtyFlags = 0;
        }
        // Each mask pairs one setter bit with bit 3: 9 is 1|8, 0xa is 2|8 and 0xc is 4|8. With
        // flags 5, 5&9 = 1 and 5&0xc = 4 write the name and the description, while 5&0xa = 0
        // leaves fileView as it was.
        if ((dirtyFlags & 9L) != 0) {
            ViewBinder.setPlainText(this.nameText, name);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBinder.setPlainText(this.fileView, value);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBinder.setPlainText(this.descriptionText, description);
        }
    }
}
