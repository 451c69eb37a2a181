/*
 * Abstract binding for a tab's content that exposes one Spinner, supplied by a subclass and final,
 * and passes localFieldCount to ViewDataBinding unchanged.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of a tab's content in {@link FragmentTabsBinding}: one spinner, which the screen fills and
 * listens to itself. There are no bound variables.
 */
public abstract class TabContentBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final Spinner spinner;

    protected TabContentBinding(Object bindingComponent, View root, int localFieldCount
            , Spinner spinner
    ) {
        super(bindingComponent, root, localFieldCount);
        this.spinner = spinner;
    }
}
