package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class TextFieldPairBinding extends ViewDataBinding {

    // Binding Objects
    public final TextInputEditText firstInput;
    public final TextInputEditText secondInput;

    /**
     * Data type - String
     */
    protected String input;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected TextFieldPairBinding(Object bindingComponent, View root, int localFieldCount
            , TextInputEditText firstInput
            , TextInputEditText secondInput
    ) {
        // Only the two input views are kept. The input variable is written by the subclass
        // implementation of setInput.
        super(bindingComponent, root, localFieldCount);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    /**
     * Set the Data for the Variable {@code input}.
     * @param input New data to be set.
     */
    public abstract void setInput(@Nullable String input);


}
