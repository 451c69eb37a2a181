/*
 * Abstract binding for one order line in the order preview that exposes no views, only two
 * protected variables a subclass fills through setDetail and setModel: the line's data and the
 * preview's view model. Either variable may be null until it is set, and either may be replaced
 * independently of the other.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.order2.OrderPreviewViewModel;

import com.dalveno.generic.dto.OrderDetailsBaseDTO;

/**
 * Base class for one order line in the order preview.
 */
public abstract class OrderDetailItemBinding extends ViewDataBinding {

    /**
     * Data type - OrderDetailsBaseDTO
     */
    protected OrderDetailsBaseDTO detail;
    /**
     * Data type - OrderPreviewViewModel
     */
    protected OrderPreviewViewModel model;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected OrderDetailItemBinding(Object bindingComponent, View root, int localFieldCount) {
        // localFieldCount is passed on untouched; this class adds no views or fields of its own,
        // so the subclass alone decides how many observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code detail}.
     * @param detail New data to be set.
     */
    public abstract void setDetail(@Nullable OrderDetailsBaseDTO detail);

    /**
     * Set the Data for the Variable {@code model}.
     * @param model New data to be set.
     */
    public abstract void setModel(@Nullable OrderPreviewViewModel model);

}
