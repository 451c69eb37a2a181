/*
 * Exposes a layout's cancel and apply buttons as public fields after finding them by id. There are
 * no variables or observed fields; dirtyFlags only carries invalidate-all, which the constructor
 * sets and the first executeBindings clears. No click listeners are set here, so the code that
 * holds the binding must attach them to btnCancel and btnApply.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

/**
 * Binds approve_layout, the cancel and apply buttons at the foot of a filter sheet. No variables.
 */
public class ApproveLayoutBinding extends ViewDataBinding {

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
        // btn_cancel and btn_apply go to slots 1 and 2 of the bindings array; the root is slot 0.
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_apply, 2);
    }

    // Binding Objects
    public final Button btnCancel;
    public final Button btnApply;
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
    public ApproveLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 sizes the array for the root and the two buttons.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ApproveLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the buttons are reached by id, not by tag.
        this.rootLayout.setTag(null);
        // Either cast throws ClassCastException if its id names a view that is not a Button.
        this.btnCancel = (Button) bindings[1];
        this.btnApply = (Button) bindings[2];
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
            // Bit 0 is the only flag here.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is accepted.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a value; a pass only clears the flags.
            dirtyFlags = 0;
        }
    }
}
