/*
 * Abstract binding for the pending customer list: a RecyclerView fixed at construction, and a
 * protected CustomerListViewModel field that a subclass fills in setViewModel. The view reference
 * never changes, while the view model may be replaced or cleared to null at any time.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.customerlist.CustomerListViewModel;

/**
 * Base of the pending_customer_list_fragment binding: the list of customers waiting for approval.
 * The fragment fills the list through its adapter; the view model is only held.
 */
public abstract class PendingCustomerListBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final RecyclerView rvCustomerList;

    /**
     * Data type - CustomerListViewModel
     */
    protected CustomerListViewModel viewModel;

    protected PendingCustomerListBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView rvCustomerList
    ) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its observed-field
        // tracking by it for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.rvCustomerList = rvCustomerList;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable CustomerListViewModel viewModel);
}
