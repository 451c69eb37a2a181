/*
 * Binds one notice attachment row from three values: a path string, a downloaded flag and an image
 * flag. The thumbnail and the two buttons are superclass fields handed up through the super
 * constructor, while this class keeps the root and the path text. Setters mark bits 0 to 2 under
 * the lock and request a rebind; executeBindings then redraws the path text, the button pair or
 * the thumbnail according to which bits, or the invalidate-all bit, were set.
 */
package databinding;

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
import dashboard2.NoticeFileItemBinding;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One attached file of a notice: a thumbnail when the file is an image, its path, and either the
 * download button or, once it is on the device, the open button.
 */
public class NoticeFileDisplayLayoutBinding extends NoticeFileItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Slot 2 of the mapped array, between the thumbnail in slot 1 and the buttons in slots 3 and
     * 4.
     */
    private final TextView filePathText;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views. Every bound view is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Data 'filePath'
     * <br>
     * Bit 1 - Data 'downloaded'
     * <br>
     * Bit 2 - Data 'imageShown'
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
    public NoticeFileDisplayLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are collected: root, thumbnail, path text, download button and open button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NoticeFileDisplayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the thumbnail and both buttons by slot index, so its fields are set
        // before the lines below clear their tags through them.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Button) bindings[3], (Button) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Every lookup tag is cleared before setRootTag links this binding to the root.
        this.thumbnail.setTag(null);
        this.filePathText = (TextView) bindings[2];
        this.filePathText.setTag(null);
        this.downloadButton.setTag(null);
        this.openButton.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 with the invalidate-all bit, so the first pass sets the text
        // and all three visibilities.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setFilePath(@Nullable String filePath) {
        // The path is stored before its bit is set, so a pass that sees the bit reads the new
        // path.
        this.filePath = filePath;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(213);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setDownloaded(boolean downloaded) {
        // Bit 0x2 drives both buttons at once, so they always change together.
        this.downloaded = downloaded;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(214);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setImageShown(boolean imageShown) {
        // Bit 0x4 touches only the thumbnail's visibility.
        this.imageShown = imageShown;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(215);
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
            // Reading and clearing under one lock keeps a bit set by a later setter for the next
            // pass.
            this.dirtyFlags = 0;
        }
        String filePath = this.filePath;
        boolean downloaded = this.downloaded;
        boolean imageShown = this.imageShown;
        // Mask 0x9 is the path bit plus invalidate-all.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBinder.setPlainText(this.filePathText, filePath);
        }
        // Example: only setDownloaded(true) called leaves 0x2; 0x2 & 0xa is nonzero, so the
        // download button is hidden and the open button shown, while 0x2 & 0x9 and 0x2 & 0xc are
        // 0, so the path and thumbnail stay as they were.
        if ((dirtyFlags & 0xaL) != 0) {
            // Exactly one of the two buttons shows: download until the file is on the device, then open.
            ViewBinder.setVisibleIf(this.downloadButton, !downloaded);
            ViewBinder.setVisibleIf(this.openButton, downloaded);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The thumbnail shows once the file's name is known to be an image's.
            ViewBinder.setVisibleIf(this.thumbnail, imageShown);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until executeBindings resets the flags.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x8L;
        }
        // Called after the lock is released; it only schedules the next pass.
        requestRebind();
    }
}
