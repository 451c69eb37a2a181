/*
 * Binds a file field in which five variables drive a label, a choose button, a file name text, a
 * description container and an included text input binding. Each setter stores its value, sets one
 * dirty bit under the lock, announces the property and requests a rebind. executeBindings then
 * takes and clears the bits and updates only the views whose bit, or the invalidate-all bit 5, is
 * set. The include is registered as contained, so invalidation, pending checks, the lifecycle
 * owner and each binding pass are forwarded to it.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ViewBinder;

import com.dalveno.linnex.R;

import databinding.TextInputLayoutBinding;

/**
 * Binds file_layout: a labelled file field with a choose button, the chosen file's name and, once
 * a file is chosen, its description (an included text_input_layout).
 */
public class FileLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final Button btnChooseFile;
    /**
     * A binding, not a view: the description text field lives inside it and receives the
     * description through setValue.
     */
    @NonNull
    public final TextInputLayoutBinding descriptionLayout;

    /**
     * Private because only executeBindings writes to these views; outside code reaches just the
     * button and the include.
     */
    private final LinearLayout rootLayout;
    private final TextView labelText;
    private final TextView fileNameText;
    private final LinearLayout descriptionContainer;

    /**
     * Data type - String
     */
    @Nullable
    protected String label;
    /**
     * Data type - boolean
     */
    protected boolean editable;
    /**
     * Data type - String
     */
    @Nullable
    protected String fileName;
    /**
     * Data type - boolean
     */
    protected boolean fileSelected;
    /**
     * Data type - String
     */
    @Nullable
    protected String description;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes
            = new ViewDataBinding.IncludedLayouts(6);

    static {
        // The description field is included in its container (slot 4) and its binding fills
        // slot 5.
        sIncludes.setIncludes(4,
                new String[]{"text_input_layout"},
                new int[]{5},
                new int[]{R.layout.text_input_layout});
    }

    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - String Data 'label'
     * <br>
     * Bit 1 - Boolean Data 'editable'
     * <br>
     * Bit 2 - String Data 'fileName'
     * <br>
     * Bit 3 - Boolean Data 'fileSelected'
     * <br>
     * Bit 4 - String Data 'description'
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
    public FileLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, label, file name, button, description container and, at 5, the
        // include's binding, matching the size given to sIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FileLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.fileNameText = (TextView) bindings[2];
        this.fileNameText.setTag(null);
        this.btnChooseFile = (Button) bindings[3];
        this.btnChooseFile.setTag(null);
        this.descriptionContainer = (LinearLayout) bindings[4];
        this.descriptionContainer.setTag(null);
        // Slot 5 holds the binding that mapBindings built for the include, so it gets no tag
        // clearing. setContainedBinding links it to this binding so that its rebind requests go
        // through here.
        this.descriptionLayout = (TextInputLayoutBinding) bindings[5];
        setContainedBinding(this.descriptionLayout);
        setRootTag(root);
        // Overwrites the initial -1 with bit 5 alone and invalidates the include, so the first
        // pass sets every view.
        invalidateAll();
    }

    /** The root view; same as {@link #getRoot()}. */
    @NonNull

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        // The include keeps its own flags, so it is invalidated separately; hasPendingBindings
        // likewise asks it once this binding is clean.
        descriptionLayout.invalidateAll();
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return descriptionLayout.hasPendingBindings();
    }

    /** {@inheritDoc} */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        descriptionLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Set the Data for the Variable {@code label}.
     * @param label New data to be set.
     */
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a bit set during a pass waits for the next one.
            dirtyFlags |= 1L;
        }
        // The number is the property id passed to listeners, and each setter uses its own.
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code editable}.
     * @param editable New data to be set.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code fileName}.
     * @param fileName New data to be set.
     */
    public void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code fileSelected}.
     * @param fileSelected New data to be set.
     */
    public void setFileSelected(boolean fileSelected) {
        this.fileSelected = fileSelected;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code description}.
     * @param description New data to be set.
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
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
            // Taking a copy and zeroing the field lets the checks below run outside the lock.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each mask joins the variable's bit with 0x20, so every block runs after invalidateAll.
        // Example: after setFileSelected(true) alone the flags are 8. 8 & 0x28 is 8, so both
        // visibilities update, while 8 & 0x21, 8 & 0x22, 8 & 0x24 and 8 & 0x30 are 0, and the
        // label, button, name and description stay as they are.
        if ((dirtyFlags & 0x21L) != 0) {
            ViewBinder.setPlainText(this.labelText, label);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Only an editable field can choose a file.
            ViewBinder.setVisibleIf(this.btnChooseFile, editable);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBinder.setPlainText(this.fileNameText, fileName);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The name and the description show once a file is chosen.
            ViewBinder.setVisibleIf(this.fileNameText, fileSelected);
            ViewBinder.setVisibleIf(this.descriptionContainer, fileSelected);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The value is pushed to the include before executeBindingsOn below, so the include
            // shows it in this same pass.
            this.descriptionLayout.setValue(description);
        }
        // Called on every pass, even when none of this binding's bits were set, so changes flagged
        // only on the include are applied too.
        ViewDataBinding.executeBindingsOn(this.descriptionLayout);
    }
}
