/*
 * Abstract base binding for one distributor invoice summary row. It holds three text views, stored
 * once by the constructor, and a nullable OrderContext that the implementing class fills through
 * setOrderContext.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import menu.OrderContext;

/**
 * Abstract base of the invoice_summary_by_distributor_list_item binding: one distributor row with its name, invoice count and amount.
 */
public abstract class DistributorInvoiceSummaryItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView quantityView;
    /**
     * Final and non-null like the other two, so the row views cannot be swapped after
     * construction.
     */
    @NonNull
    public final TextView amountView;

    /**
     * Data type - OrderContext
     */
    @Nullable
    protected OrderContext orderContext;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected DistributorInvoiceSummaryItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView nameView
            , TextView quantityView
            , TextView amountView
    ) {
        super(bindingComponent, root, localFieldCount);
        // Name, count and amount are all TextView, so a caller that passes them in a different
        // order still compiles. The fields would then show the wrong values, and only the argument
        // order guards against that.
        this.nameView = nameView;
        this.quantityView = quantityView;
        this.amountView = amountView;
    }

    /**
     * Set the Data for the Variable {@code orderContext}.
     * @param orderContext New data to be set.
     */
    public abstract void setOrderContext(@Nullable OrderContext orderContext);

}
