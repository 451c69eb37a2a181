package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for {@link ViewDataBinding} classes
 * that hold a numeric value.
 */
public abstract class DoubleValueBinding extends ViewDataBinding {

    /**
     * Data type - Double
     */
    protected Double value;


    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected DoubleValueBinding(Object bindingComponent, View root, int localFieldCount) {
        // localFieldCount is passed through unchanged. It caps how many observable slots a
        // subclass can register, and DoubleProgressBinding passes 0.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code value}.
     * @param value New data to be set.
     */
    public abstract void setValue(@Nullable Double value);

}
