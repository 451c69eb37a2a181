/*
 * Stores one view and one variable: the container for customer rows and the view model a concrete
 * binding receives through setViewModel. Rows are plain child views rather than adapter items, and
 * the subclass decides which other views, if any, the model updates.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.invoice.InvoiceSummaryViewModel;

/**
 * Abstract base of the invoice_summary_by_customer_fragment binding: the column heads over the customer rows, which the
 * fragment adds to {@code container}.
 */
public abstract class InvoiceSummaryFragmentBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout container;

    /**
     * Data type - InvoiceSummaryViewModel
     */
    @Nullable
    protected InvoiceSummaryViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected InvoiceSummaryFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        // Final and non-null, so a subclass must pass the mapped container here.
        this.container = container;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable InvoiceSummaryViewModel viewModel);

}
