package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public class DoubleProgressBinding extends DoubleValueBinding {

    // Binding Objects
    private final RelativeLayout rootLayout;
    private final View primaryView;
    private final View secondaryView;
    private final TextView percentText;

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
     * Bit 0 - Double Data 'value'
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public DoubleProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout, primary view, secondary view and percentage text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DoubleProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryView = (View) bindings[1];
        this.primaryView.setTag(null);
        this.secondaryView = (View) bindings[2];
        this.secondaryView.setTag(null);
        this.percentText = (TextView) bindings[3];
        this.percentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setValue(@Nullable Double value) {
        // Bit 0 marks the value. It is set under the lock shared with executeBindings.
        this.value = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Double value = this.value;
        double secondary = 0.0;
        double percent;
        // Mask 3 is bit 0 (value) and bit 1 (invalidate-all).
        if ((flags & 3L) != 0) {
            // The value is treated as a fraction, and null unboxes to 0. Example: 0.25 gives
            // weights 0.25 and 0.75 and 25.0 percent. Null gives 0, 1 and 0.
            double primary = ViewDataBinding.safeUnbox(value);
            // A value above 1 makes secondary negative: 1.2 gives -0.2, with 120 percent.
            secondary = 1 - primary;
            percent = primary * 100;
        } else {
            percent = 0.0;
        }
        if ((flags & 3) != 0) {
            // primaryView receives the boxed value, not the unboxed primary.
            ViewBinder.setLayoutWeight(this.primaryView, value);
            ViewBinder.setLayoutWeight(this.secondaryView, secondary);
            ViewBinder.setRoundedAmount(this.percentText, percent);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone falls inside mask 3, so the first pass draws even before setValue is
            // called.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
