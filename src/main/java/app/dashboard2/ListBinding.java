/*
 * Abstract binding base holding the layout's root LinearLayout and a protected invoice summary
 * view model field. Subclasses' setViewModel implementations can use that field; the root view and
 * field count go to ViewDataBinding.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.invoice.InvoiceSummaryViewModel;

public abstract class ListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llRoot;
    protected InvoiceSummaryViewModel viewModel;
    protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
    }
    public abstract void setViewModel(@Nullable InvoiceSummaryViewModel invoiceSummaryViewModel);
}
