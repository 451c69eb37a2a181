/*
 * Implements the image picker binding with two extra flags, allowGallery and editable, mapping the
 * root, label text, image and both buttons from view tags once. Each setter stores its value, sets
 * one bit in dirtyFlags under the lock, notifies property listeners and asks for a rebind.
 * executeBindings later takes and clears the bits and updates only the views whose inputs changed,
 * reading the current fields, so setters may run in any order before the pass.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;

/**
 * Binds image_add_layout: the label, the picked image and the camera and gallery buttons. The
 * camera button shows when the camera is enabled or the field is editable; the gallery button when
 * the gallery is enabled, or the field is editable and allows the gallery.
 */
public class ImageAddLayoutBinding extends ImageAddBinding {

    // Binding Objects
    /** The camera button, the same view as {@link #cameraButton}. */
    @NonNull
    public final Button btnCamera;
    /** The gallery button, the same view as {@link #galleryButton}. */
    @NonNull
    public final Button btnGallery;

    /**
     * Kept only so its tag can be cleared in the constructor.
     */
    private final LinearLayout rootLayout;
    private final TextView labelText;

    /**
     * Data type - boolean
     */
    protected boolean allowGallery;
    /**
     * Data type - boolean
     */
    protected boolean editable;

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
     * Bit 0 - String Data 'label'
     * <br>
     * Bit 1 - Boolean Data 'galleryEnabled'
     * <br>
     * Bit 2 - Boolean Data 'cameraEnabled'
     * <br>
     * Bit 3 - Boolean Data 'allowGallery'
     * <br>
     * Bit 4 - Boolean Data 'editable'
     * <br>
     * Bit 5 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public ImageAddLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 label, 2 image, 3 camera button, 4 gallery button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The image and button views go to the base constructor first, because the base fields are
     * final and set only there; the remaining mapped views are kept here.
     */
    private ImageAddLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (Button) bindings[3]
                , (Button) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.imageView.setTag(null);
        this.cameraButton.setTag(null);
        this.galleryButton.setTag(null);
        // Aliases, not separate views: btnCamera and cameraButton are the same object, so
        // listeners or visibility set through one show through the other.
        this.btnCamera = this.cameraButton;
        this.btnGallery = this.galleryButton;
        setRootTag(root);
        // Marks every view for the first pass, so the label and both visibilities are computed
        // even if no setter is called; with all flags false, setVisibleIf receives false for both
        // buttons.
        invalidateAll();
    }

    /** The root view; same as {@link #getRoot()}. */
    @NonNull

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the invalidate-all bit, which lies inside all three masks in
            // executeBindings.
            dirtyFlags = 0x20L;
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

    /** {@inheritDoc} */
    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            // The bit is set under the same lock executeBindings uses to take and clear the flags,
            // so a change made during a pass is kept for the next one.
            dirtyFlags |= 1L;
        }
        // Each setter passes its own property id, so observers of the binding learn which variable
        // changed.
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setGalleryEnabled(boolean galleryEnabled) {
        this.galleryEnabled = galleryEnabled;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(230);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code allowGallery}.
     * @param allowGallery New data to be set.
     */
    public void setAllowGallery(boolean allowGallery) {
        this.allowGallery = allowGallery;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code editable}.
     * @param editable New data to be set.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen together under the lock; setters that run after this point
            // set fresh bits and request another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String label = this.label;
        // Mask 0x21 is the label and invalidate-all.
        if ((dirtyFlags & 0x21L) != 0) {
            ViewBinder.setPlainText(this.labelText, label);
        }
        // Mask 0x34 is cameraEnabled, editable and invalidate-all.
        if ((dirtyFlags & 0x34L) != 0) {
            // Example: after only setEditable(true) the flags are 0x10. Since 0x10 & 0x21 is 0,
            // the label is left as is. Since 0x10 & 0x34 is 0x10, the camera button gets
            // cameraEnabled || true, which is true.
            ViewBinder.setVisibleIf(this.cameraButton, cameraEnabled || editable);
        }
        // Mask 0x3a is galleryEnabled, allowGallery, editable and invalidate-all.
        if ((dirtyFlags & 0x3aL) != 0) {
            // Continuing the example, 0x10 & 0x3a is 0x10, so the gallery button gets
            // galleryEnabled || allowGallery. With both false it gets false, even though the field
            // is editable.
            ViewBinder.setVisibleIf(this.galleryButton, galleryEnabled || (editable && allowGallery));
        }
    }
}
