/*
 * Gives an item picker dialog typed access to its search box, its list, and a cancel and confirm
 * pair, with nothing bound from data. Only the root is tagged; the other four views are found
 * through the id table. For that reason the mapped array has five slots, and only the root's tag
 * is cleared. The single dirty bit is set at construction and by invalidateAll, and
 * executeBindings clears it without writing any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

/**
 * Binds common_dialog_fragment, the item picker dialog: a search box over the list and a
 * cancel/confirm pair. No variables.
 */
public class CommonDialogFragmentBinding extends ViewDataBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is reserved for the tagged root, so the views found by id start at 1.
        sViewsWithIds.put(R.id.search_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
        sViewsWithIds.put(R.id.btn_confirm, 4);
    }

    // Binding Objects
    public final SearchView searchView;
    public final RecyclerView recyclerView;
    public final Button btnCancel;
    public final Button btnConfirm;
    private final LinearLayout rootLayout;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public CommonDialogFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root plus the four ids; a smaller size would leave no slot 4 for
        // btn_confirm.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CommonDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The public fields are final and assigned only here, so they refer to the same views for
        // the life of the binding.
        this.searchView = (SearchView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        // Both buttons are cast to Button, so the layout's btn_cancel and btn_confirm must be
        // Buttons, or construction fails.
        this.btnCancel = (Button) bindings[3];
        this.btnConfirm = (Button) bindings[4];
        setRootTag(root);
        invalidateAll();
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
            // Bit 0 is the only flag, so hasPendingBindings is true until the queued pass clears
            // it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call reserves no observable slots, so this always reports no change.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a bound value, so the pass only resets the flag.
            dirtyFlags = 0;
        }
    }
}
