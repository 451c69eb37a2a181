/*
 * Shows a named image field. setName fills a text view, and setValue controls whether the public
 * imageView is visible, using CommonUtils.isNotBlankString. The image content is never set here,
 * so callers reach imageView directly. Each setter sets its own dirty bit and requests a rebind.
 * executeBindings copies and clears the bits under the object's lock, then refreshes only the
 * views whose mask matches.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.common.CommonUtils;

/**
 * Binds image_layout, a read-only image field: its name and the image, which the screen loads
 * from the value. The image shows only when there is a value.
 */
public class ImageLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final ImageView imageView;

    private final LinearLayout rootLayout;
    /**
     * Shows name, including null, on each pass where bit 0 or bit 2 is set.
     */
    private final TextView nameText;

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
     * Bit 2 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public ImageLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root, 1 name, 2 image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order from mapBindings is 0 for the root LinearLayout, 1 for the name and 2 for the
     * image. These casts fail with a ClassCastException if the views differ.
     */
    private ImageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        setRootTag(root);
        // Only the invalidate bit is set, so the first pass writes the null name and applies the
        // visibility rule to a null value.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 is bit 2, and it is inside both mask 5 and mask 6, so both views refresh.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 that dirtyFlags holds before
            // the constructor calls invalidateAll.
            return dirtyFlags != 0;
        }
    }

    /**
     * Set the Data for the Variable {@code name}.
     * @param name New data to be set.
     */
    public void setName(@Nullable String name) {
        this.name = name;
        synchronized (this) {
            // Bit 0: 1 & 5 is 1 and 1 & 6 is 0, so changing only the name leaves image visibility
            // as it was.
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
            // Bit 1: 2 & 6 is 2 and 2 & 5 is 0, so only image visibility is recomputed.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the same lock the setters use, because writes to a long field are not
            // guaranteed atomic without it.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 5L) != 0) {
            // Reads the field at pass time, so two setName calls before one pass show only the
            // second.
            ViewBinder.setPlainText(this.nameText, name);
        }
        if ((dirtyFlags & 6L) != 0) {
            // Visibility depends only on whether value passes isNotBlankString. The value itself
            // is not shown or loaded by this binding.
            ViewBinder.setVisibleIf(this.imageView, CommonUtils.isNotBlankString(value));
        }
    }
}
