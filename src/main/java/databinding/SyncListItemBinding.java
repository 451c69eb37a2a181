/*
 * Exposes the four views of a sync status row as public final fields, found by mapBindings from
 * their tags. The binding holds no variables and no observables. Its only state is one pending
 * flag: invalidateAll sets it, and executeBindings clears it without touching any view. Whatever
 * the row shows is set by its caller through the public fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of sync_list_item, one status row of the sync screen: a progress spinner, a completed
 * icon, a failed icon and the status text. SyncActivity sets the text and switches the three
 * indicators itself, so the binding has no variables.
 */
public class SyncListItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final ProgressBar progressDownloading;
    @NonNull
    public final ImageView iconCompleted;
    @NonNull
    public final ImageView iconFailed;
    @NonNull
    public final TextView textStatus;

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change. Bit 0 - invalidate all.
     */
    private long dirtyFlags = -1L;

    public SyncListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slots 1 to 4 the tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private SyncListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast assumes the layout puts that view type in that slot; a different type would
        // throw ClassCastException here.
        this.rootLayout = (LinearLayout) bindings[0];
        // Each setTag(null) clears the binding tag that mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.progressDownloading = (ProgressBar) bindings[1];
        this.progressDownloading.setTag(null);
        this.iconCompleted = (ImageView) bindings[2];
        this.iconCompleted.setTag(null);
        this.iconFailed = (ImageView) bindings[3];
        this.iconFailed.setTag(null);
        this.textStatus = (TextView) bindings[4];
        this.textStatus.setTag(null);
        // Registers this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // Replaces the initial -1 with the invalidate bit and schedules the first pass, which only
        // clears it.
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable slot count passed to super is 0, so no change notice can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
