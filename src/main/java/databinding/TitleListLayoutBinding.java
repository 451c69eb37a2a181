/*
 * Binds a title text and the visibility of a list container below it, and exposes the clickable
 * row and the container for callers to fill. setTitle and setExpanded store the value, set bit 0
 * or bit 1 under the lock and request a rebind. executeBindings snapshots and clears the flags,
 * then writes the title and the list's visibility only for the bits that are set. The constructor
 * maps four tagged views in a fixed order and ends with invalidateAll, so the first pass always
 * sets both the title and the visibility.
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
 * Binding of title_list_layout: a clickable title row ({@link #C}) above a list of values
 * ({@link #D}). SiteManageFragment opens a picker when the row is clicked and fills the list with
 * one text line per chosen value. The field names are the ones the callers use.
 */
public class TitleListLayoutBinding extends ViewDataBinding {

    // Binding Objects
    /** The title row; callers set its click listener. */
    @NonNull
    public final LinearLayout C;
    /** The list of chosen values, filled by the caller. */
    @NonNull
    public final LinearLayout D;
    private final LinearLayout rootLayout;
    private final TextView titleText;

    /**
     * Data type - String
     */
    protected String title;
    /**
     * Data type - Boolean
     */
    protected Boolean expanded;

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
     * Bit 0 - String 'title'
     * <br>
     * Bit 1 - Boolean 'expanded'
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
    public TitleListLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the title row, the title text and the value list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TitleListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, so only the setters and invalidateAll mark this
        // binding dirty.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The slot order is root, row, title text, list. Each cast throws ClassCastException if
        // the view in that slot is of another type.
        this.C = (LinearLayout) bindings[1];
        this.C.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.D = (LinearLayout) bindings[3];
        this.D.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code title}.
     * @param title New data to be set.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code expanded}. False hides the value list.
     * @param expanded New data to be set.
     */
    public void setExpanded(@Nullable Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Bit 1 alone means the next pass rewrites only the list's visibility.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(81);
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
            // Clearing inside the lock lets a setter that runs after the snapshot set its bit
            // again for the following pass.
            this.dirtyFlags = 0;
        }
        String title = this.title;
        // Only an explicit false collapses the list; a binding nobody expanded (an include whose
        // parent never sets the variable) still shows its values.
        boolean listVisible = !Boolean.FALSE.equals(this.expanded);
        // 5 = bit 0 | bit 2. After setExpanded alone the flags are 2, and 2 & 5 = 0, so the title
        // is left as it is.
        if ((dirtyFlags & 5L) != 0) {
            ViewBinder.setPlainText(this.titleText, title);
        }
        if ((dirtyFlags & 6L) != 0) {
            // Visibility is passed on whenever bit 1 or bit 2 is set. The list's children are
            // never touched here.
            ViewBinder.setVisibleIf(this.D, listVisible);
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
            // Bit 2 matches both masks, so the title and the visibility are both rewritten on the
            // next pass.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

}
