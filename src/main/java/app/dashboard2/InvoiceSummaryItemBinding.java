/*
 * Holds the three text views of a summary row and the OrderContext a concrete binding receives
 * through setItem. The base class stores the views in its constructor and leaves turning the item
 * into text to the subclass.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import menu.OrderContext;

/**
 * Abstract base of the invoice_summary_by_customer_list_item binding: one customer row with its name, invoice count and amount.
 */
public abstract class InvoiceSummaryItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView amountText;

    /**
     * Data type - OrderContext
     */
    @Nullable
    protected OrderContext item;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected InvoiceSummaryItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView labelText
            , TextView valueText
            , TextView amountText
    ) {
        // The three TextViews share a type and must be passed as label, value, amount; swapping
        // two compiles but binds the wrong view.
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
        this.amountText = amountText;
    }

    /**
     * Set the Data for the Variable {@code item}.
     * @param item New data to be set.
     */
    public abstract void setItem(@Nullable OrderContext item);

}
