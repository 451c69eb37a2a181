/*
 * Draws the progress indicator from three nullable Integers: the order count, the order target and
 * the collection count. Each setter sets its own bit (0, 1 or 2) and requests a rebind, and
 * invalidateAll sets bit 3. executeBindings takes the bits under the lock, unboxes all three
 * values to ints, and rewrites only the views whose mask matches. The bar and both order texts
 * therefore depend on different subsets of bits.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of progress_indicator_item, included in the dashboard's memo progress block
 * (DashboardBinding slot 36): a bar of the order count against the order target, the two numbers
 * and the collection count. The mapper builds this class for the layout, and DashboardBinding
 * sets its three variables; a null value shows as 0.
 */
public class ProgressIndicatorItemBinding extends ViewDataBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ProgressBar orderProgress;
    @NonNull
    private final TextView orderCountText;
    @NonNull
    private final TextView orderTargetText;
    @NonNull
    private final TextView collectionCountText;

    // variables
    @Nullable
    private Integer orderCount;
    @Nullable
    private Integer collectionCount;
    @Nullable
    private Integer orderTarget;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Integer Data 'orderCount'
     * <br>
     * Bit 1 - Integer Data 'collectionCount'
     * <br>
     * Bit 2 - Integer Data 'orderTarget'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public ProgressIndicatorItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots come back: the root layout, the progress bar, then the count, target and
        // collection TextViews.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ProgressIndicatorItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderProgress = (ProgressBar) bindings[1];
        this.orderProgress.setTag(null);
        this.orderCountText = (TextView) bindings[2];
        this.orderCountText.setTag(null);
        this.orderTargetText = (TextView) bindings[3];
        this.orderTargetText.setTag(null);
        this.collectionCountText = (TextView) bindings[4];
        this.collectionCountText.setTag(null);
        setRootTag(root);
        // Runs after every view field is set, because its bit 3 makes the first pass write to all
        // of them.
        invalidateAll();
    }

    /**
     * Set the Data for the Variable {@code orderCount}.
     * @param orderCount New data to be set.
     */
    public void setOrderCount(@Nullable Integer orderCount) {
        this.orderCount = orderCount;
        synchronized (this) {
            // Bit 0 touches the bar and the count text, but never the target or collection text.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(141);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code collectionCount}.
     * @param collectionCount New data to be set.
     */
    public void setCollectionCount(@Nullable Integer collectionCount) {
        this.collectionCount = collectionCount;
        synchronized (this) {
            // Bit 1 is matched only by the collection mask, so this setter leaves the bar alone.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code orderTarget}.
     * @param orderTarget New data to be set.
     */
    public void setOrderTarget(@Nullable Integer orderTarget) {
        this.orderTarget = orderTarget;
        synchronized (this) {
            // Bit 2 feeds both the bar's maximum and the target text.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 is part of every mask in executeBindings, so assigning it alone still redraws
            // every view.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The Integer values are not observed; only the setters schedule a pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Copying and zeroing in one locked step keeps a setter's bit that arrives mid-pass
            // for the next pass.
            dirtyFlags = 0;
        }
        // safeUnbox turns null into 0, so a missing count or target draws as 0 and not as an
        // error.
        int count = ViewDataBinding.safeUnbox(this.orderCount);
        int target = ViewDataBinding.safeUnbox(this.orderTarget);
        // The bar depends on both the count (bit 0) and the target (bit 2).
        if ((flags & 0xdL) != 0) {
            // The bar's maximum is the target; a count above it shows a full bar.
            this.orderProgress.setMax(Math.max(target, 0));
            // For example, a count of 3 with a target of 10 gives max 10 and progress 3, which is
            // a bar filled to 30%.
            this.orderProgress.setProgress(count);
        }
        if ((flags & 0x9L) != 0) {
            // Mask 9 is bit 0 plus bit 3, so only a count change or invalidateAll rewrites this
            // text.
            this.orderCountText.setText(String.valueOf(count));
        }
        if ((flags & 0xcL) != 0) {
            // Mask 0xc is bit 2 plus bit 3. For example, calling setOrderTarget alone gives flags
            // 0x4, which passes this mask and the bar mask but not the count or collection masks.
            this.orderTargetText.setText(String.valueOf(target));
        }
        if ((flags & 0xaL) != 0) {
            // Mask 0xa is bit 1 plus bit 3. The collection count is unboxed only here because no
            // other view uses it.
            this.collectionCountText.setText(String.valueOf(ViewDataBinding.safeUnbox(this.collectionCount)));
        }
    }
}
