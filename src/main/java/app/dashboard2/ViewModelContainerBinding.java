/*
 * Abstract binding base holding a root LinearLayout and a protected order summary view model field
 * for subclasses' setViewModel implementations. The root view and observed-field count are passed
 * on to ViewDataBinding.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.order2.OrderSummaryViewModel;

public abstract class ViewModelContainerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llRoot;
    protected OrderSummaryViewModel viewModel;
    protected ViewModelContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
    }
    public abstract void setViewModel(@Nullable OrderSummaryViewModel orderSummaryViewModel);
}
