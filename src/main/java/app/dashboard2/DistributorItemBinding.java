/*
 * Abstract base binding for one distributor row of an order summary. It stores three column text
 * views in order and declares setSalesSelection for the implementing class, which keeps the value
 * in salesSelection.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import menu.SalesSelection;

/**
 * Base class for one row of the order summary by distributor: name, quantity and amount.
 */
public abstract class DistributorItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView firstColumn;
    @NonNull
    public final TextView secondColumn;
    @NonNull
    public final TextView thirdColumn;

    /**
     * Data type - SalesSelection
     */
    protected SalesSelection salesSelection;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected DistributorItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstColumn
            , TextView secondColumn
            , TextView thirdColumn
    ) {
        super(bindingComponent, root, localFieldCount);
        // Columns are known by position alone: the first, second and third TextView arguments
        // become the first, second and third fields. The caller's order is the only thing that
        // ties them to name, quantity and amount.
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
    }

    /**
     * Set the Data for the Variable {@code salesSelection}.
     * @param salesSelection New data to be set.
     */
    public abstract void setSalesSelection(@Nullable SalesSelection salesSelection);

}
