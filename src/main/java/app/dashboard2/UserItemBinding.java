/*
 * Abstract data-binding base for a row of six text columns, fed from two variables: a
 * SalesSelection and a retailer info string. A subclass passes the six TextViews in column order
 * and implements both setters, which are how callers hand data in. The fields here only keep view
 * references for direct access and are fixed once the constructor runs.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import menu.SalesSelection;

/**
 * Base class for one retailer row of the order summary by user: the retailer's name and address,
 * the order count, the line count, the quantity, the lines per quantity and the amount.
 */
public abstract class UserItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView firstColumn;
    @NonNull
    public final TextView secondColumn;
    @NonNull
    public final TextView thirdColumn;
    @NonNull
    public final TextView fourthColumn;
    @NonNull
    public final TextView fifthColumn;
    @NonNull
    public final TextView sixthColumn;

    /**
     * Data type - SalesSelection
     */
    protected SalesSelection salesSelection;
    /**
     * Data type - String
     */
    protected String retailerInfo;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected UserItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstColumn
            , TextView secondColumn
            , TextView thirdColumn
            , TextView fourthColumn
            , TextView fifthColumn
            , TextView sixthColumn
    ) {
        super(bindingComponent, root, localFieldCount);
        // All six parameters share the TextView type, so nothing but argument order ties each view
        // to its column. A swapped pair still compiles and quietly shows a value, such as the
        // amount, under the wrong heading.
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
        this.fourthColumn = fourthColumn;
        this.fifthColumn = fifthColumn;
        this.sixthColumn = sixthColumn;
    }

    /**
     * Set the Data for the Variable {@code salesSelection}.
     * @param salesSelection New data to be set.
     */
    public abstract void setSalesSelection(@Nullable SalesSelection salesSelection);

    /**
     * Set the Data for the Variable {@code retailerInfo}.
     * @param retailerInfo New data to be set.
     */
    public abstract void setRetailerInfo(@Nullable String retailerInfo);

}
