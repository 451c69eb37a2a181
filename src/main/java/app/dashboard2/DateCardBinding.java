package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;

import java.util.Calendar;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public class DateCardBinding extends AccountHelper {

    // Binding Objects
    private final CardView cardView;
    private final TextView titleView;
    private final TextView dateView;
    private final ImageView iconView;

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
     * Bit 0 - String Data 'title'
     * <br>
     * Bit 1 - Boolean Data 'active'
     * <br>
     * Bit 2 - Object Data 'date'
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public DateCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five views into bindings[0..4], with no includes and no id-only views. The casts
        // below must stay within those indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DateCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since date, active and title are plain fields. bindings[2] is the
        // LinearLayout handed to the parent constructor.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
        );
        // Clears the tag that marked each view for mapping, so it does not stay on the view.
        rootLayout.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.dateView = (TextView) bindings[3];
        this.dateView.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass write every view.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code date}.
     * @param date New data to be set.
     */
    @Override
    public void setDate(@Nullable Calendar date) {
        this.date = date;
        // The bit is set under the same lock executeBindings uses to read and clear dirtyFlags.
        // Bit 2 is the date.
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code active}.
     * @param active New data to be set.
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code title}.
     * @param title New data to be set.
     */
    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot then clear: a setter called during this pass marks a new rebind instead of
            // being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        String title = this.title;
        boolean active = this.active;
        Calendar date = this.date;
        // Mask 9 is bits 0 and 3, and mask 12 is bits 2 and 3. Bit 3 comes from invalidateAll, so
        // a full refresh rewrites the title and the date.
        long flag0 = flags & 9;
        long flag1 = flags & 12;
        // Mask 10 is bits 1 and 3. active drives both clickability and icon visibility.
        if ((flags & 10) != 0) {
            this.rootLayout.setClickable(active);
            ViewBinder.setVisibleIf(this.iconView, active);
        }
        if (flag0 != 0) {    // Flag 0 and 3
            ViewBinder.setPlainText(this.titleView, title);
        }
        if (flag1 != 0) {
            ViewBinder.setDateTimeText(this.dateView, date);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone is enough, because it appears in all three masks used by
            // executeBindings.
            dirtyFlags = 8L;
        }
        requestRebind();
    }
}
