/*
 * Fills one pending customer row from a CustomerDTO. setCustomer stores the customer and sets bit
 * 0, and invalidateAll sets bit 1. The next executeBindings pass reads the bits under the lock
 * and, if either is set, rewrites the name, code and mobile lines using string resources from the
 * root view. The picture view is mapped and passed up but never written here.
 */
package databinding;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.linnex.R;

import app.dashboard2.CustomerBinding;

/**
 * Binding of pending_customer_list_item, one customer waiting for approval: a picture, the name,
 * the code and the mobile number. It builds on {@link CustomerBinding}, the customer row base,
 * whose views it fills from the {@code customer} variable.
 */
public class PendingCustomerListItemBinding extends CustomerBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'customer'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public PendingCustomerListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots come back: the root, then the picture, name, code and mobile views in that
        // order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private PendingCustomerListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the slots in this order and keeps the three text views as
        // nameView, codeView and phoneView.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // The picture (slot 1) is handed to the base only; it shows the layout's placeholder.
        ((View) bindings[1]).setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.codeView.setTag(null);
        this.phoneView.setTag(null);
        setRootTag(root);
        // Called last, so the first pass finds every text view already assigned.
        invalidateAll();
    }

    @Override
    public void setCustomer(@Nullable CustomerDTO customer) {
        this.customer = customer;
        synchronized (this) {
            // Bit 0 is set under the lock so it merges with any pending bit instead of overwriting
            // it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The customer is not observed, so edits inside the DTO only appear after setCustomer is
        // called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and zeroing the flags together keeps a setter that runs during this pass from
            // being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        CustomerDTO customer = this.customer;
        // Either bit redraws all three text lines together; no line is updated on its own.
        if ((flags & 0x3L) != 0) {
            // Resources come from the root view, so the format strings follow the view's current
            // configuration.
            Resources res = getRoot().getResources();
            String name = null;
            String code = null;
            String mobile = null;
            if (customer != null) {
                // A customer with a null name still gets its code and mobile lines; the name line
                // just shows nothing.
                name = customer.getCustomerName();
                code = customer.getCustomerCode();
                mobile = customer.getMobile();
            }
            // A missing code or mobile shows the dummy text in its line; no customer leaves all
            // three lines empty.
            String dummy = res.getString(R.string.dummy_string);
            this.nameView.setText(name);
            // For example, a customer whose code is null shows the customer_code_tv format filled
            // with the dummy string, while a null customer sets the line to null.
            this.codeView.setText(customer == null ? null
                    : String.format(res.getString(R.string.customer_code_tv), code == null ? dummy : code));
            // The mobile line follows the same rule: dummy text when the number is null, nothing
            // when there is no customer.
            this.phoneView.setText(customer == null ? null
                    : String.format(res.getString(R.string.common_mobile_tv), mobile == null ? dummy : mobile));
        }
    }
}
