/*
 * Declares only the spinner view of a filter status layout, as a final field a concrete binding
 * fills through the constructor; no variables are declared, so the options and selection are set
 * on the view directly.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base of the filter_status_layout binding ({@link SpinnerApprovalBinding}): the status
 * spinner of a filter sheet, filled by the dialog.
 */
public abstract class FilterStatusLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final Spinner spinner;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected FilterStatusLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , Spinner spinner
    ) {
        super(bindingComponent, root, localFieldCount);
        // Final and marked non-null, so a concrete binding must pass the spinner it mapped from
        // the layout.
        this.spinner = spinner;
    }

}
