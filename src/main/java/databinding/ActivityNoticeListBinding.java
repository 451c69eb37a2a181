/*
 * Holds the notice list view model and hands the RecyclerView, found by id, to NoticeListBinding.
 * setViewModel stores the model, sets bit 0 and requests a rebind, while executeBindings writes to
 * no view and only clears dirtyFlags. With zero local fields nothing is observed, so onFieldChange
 * always declines and rebinds come only from setViewModel or invalidateAll.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import app.notice.NoticeListViewModel;
import dashboard2.NoticeListBinding;

/**
 * Binds activity_notice_list. NoticeListActivity fills the list itself, so the view model is
 * only held here.
 */
public class ActivityNoticeListBinding extends NoticeListBinding {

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
        // recycler_view goes to slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    // Binding Objects
    private final LinearLayout rootLayout;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'viewModel'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public ActivityNoticeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 sizes the bindings array for the root and the RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityNoticeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws ClassCastException if recycler_view is not a RecyclerView.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the list is reached by id.
        this.rootLayout.setTag(null);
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
            // Bit 1 is invalidate-all; bit 0 is left for setViewModel.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable NoticeListViewModel viewModel) {
        // The field is inherited from NoticeListBinding.
        this.viewModel = viewModel;
        synchronized (this) {
            // Keeps hasPendingBindings true until the next pass, though that pass changes no view.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a value from the view model; the flags are only cleared.
            dirtyFlags = 0;
        }
    }
}
