package app.dashboard2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class CustomerBinding extends ViewDataBinding {

    // Binding Objects
    public final TextView nameView;
    public final TextView codeView;
    public final TextView phoneView;

    /**
     * Data type - CustomerDTO
     */
    protected CustomerDTO customer;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected CustomerBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , TextView nameView
            , TextView codeView
            , TextView phoneView
    ) {
        // imageView takes the first position in the argument list but is not stored. Only
        // nameView, codeView and phoneView are reachable through this binding.
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.codeView = codeView;
        this.phoneView = phoneView;
    }

    /**
     * Set the Data for the Variable {@code customer}.
     * @param customer New data to be set.
     */
    public abstract void setCustomer(@Nullable CustomerDTO customer);


}
