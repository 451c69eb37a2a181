package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.order2.OrderPreviewViewModel;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class ButtonPairBinding extends ViewDataBinding {

    // Binding Objects
    public final Button cancelButton;
    public final Button confirmButton;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;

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
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected ButtonPairBinding(Object bindingComponent, View root, int localFieldCount
            , Button leftButton
            , Button rightButton
            , LinearLayout leftContainer
            , LinearLayout rightContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        // leftButton is stored as cancelButton and rightButton as confirmButton. Both are
        // Buttons, so passing them in the other order compiles and swaps what each field refers
        // to.
        this.cancelButton = leftButton;
        this.confirmButton = rightButton;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    /**
     * Set the Data for the Variable {@code model}.
     * @param model New data to be set.
     */
    public abstract void setModel(@Nullable OrderPreviewViewModel model);

}
