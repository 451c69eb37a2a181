/*
 * Passes the two QR ImageViews and the four TextViews, all found by id, to the
 * CustomerDetailsBinding base, and keeps only the root as its own field. setViewModel stores into
 * the base's viewModel field, sets bit 0 and queues a rebind, but executeBindings only resets the
 * flags. No view is ever written by this class. Bit 1 is the invalidate-all state set at
 * construction, and it only affects what hasPendingBindings reports.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import app.customerlist.CustomerSelectionViewModel;
import app.dashboard2.CustomerDetailsBinding;

/**
 * Binds customer_details_qr_code_pdf_preview_fragment. The screen fills the label's texts and QR
 * images itself, so the view model is only held here.
 */
public class CustomerDetailsQrCodePdfPreviewFragmentBinding extends CustomerDetailsBinding {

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
        // No view has a binding expression, so every view is found by its id.
        sViewsWithIds.put(R.id.iv_qr_code, 1);
        // All six ids follow slot 0, the tagged root, in the order the base constructor takes
        // them.
        sViewsWithIds.put(R.id.iv_url_qr_code, 2);
        sViewsWithIds.put(R.id.tv_customer_id, 3);
        sViewsWithIds.put(R.id.tv_customer_name, 4);
        sViewsWithIds.put(R.id.tv_mobile, 5);
        sViewsWithIds.put(R.id.tv_website, 6);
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
    public CustomerDetailsQrCodePdfPreviewFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: slot 0 is the tagged root, and slots 1 to 6 come from the id
        // table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CustomerDetailsQrCodePdfPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters because the base takes two ImageViews and then four TextViews. They match
        // slots 1 and 2 (the QR images) and slots 3 to 6 (customer id, name, mobile, website).
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root was found by tag, so it is the only view whose binding tag is cleared.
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
            // 2 is bit 1. executeBindings tests no bit, so the value matters only to
            // hasPendingBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots are reserved, so a change inside the view model is never seen here.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable CustomerSelectionViewModel viewModel) {
        // This assigns the base class's viewModel field; this class declares no field of its own
        // for it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Listeners are notified even though no view in this binding depends on the value.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        // The lock matches the one taken by the setters, so a concurrent setViewModel does not
        // interleave with the reset.
        synchronized (this) {
            // No view takes a value from the view model; the flags are only cleared.
            dirtyFlags = 0;
        }
    }
}
