package app.dashboard2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import password.ChangePasswordViewModel;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class ChangePasswordBinding extends ViewDataBinding {

    // Binding Objects
    public final Button saveButton;

    /**
     * Data type - ChangePasswordViewModel
     */
    protected ChangePasswordViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected ChangePasswordBinding(Object bindingComponent, View root, int localFieldCount
            , Button saveButton
            ) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
    }

    /**
     * Inflates the view with the default binding component.
     *
     * @param inflater the layout inflater.
     * @return Binding object.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater) {
        // Uses the default component. Callers needing a different one go through
        // inflateWithComponent, which this method itself relies on.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view with the given binding component.
     *
     * @param inflater the layout inflater.
     * @param component the binding component.
     * @return Binding object.
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    public static ChangePasswordBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and attachToParent false. The caller must add the returned root
        // to a view hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);

}
