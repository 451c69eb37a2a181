/*
 * Abstract binding base for a form layout with a root LinearLayout and a title text view.
 * Subclasses implement the three setters for a loading flag and two view models, and matching
 * protected fields are declared for them. The constructor passes the root view and observed-field
 * count on to ViewDataBinding.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.sales.target.SalesTargetViewModel2;
import app.sales.target.TargetTabsViewModel;

public abstract class TourPlanFormBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final TextView tvTitle;
    protected boolean loading;
    protected SalesTargetViewModel2 tourPlan;
    protected TargetTabsViewModel tourPlanDetail;
    protected TourPlanFormBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llRoot, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.tvTitle = tvTitle;
    }
    public abstract void setLoading(boolean loading);
    public abstract void setTourPlanDetail(@Nullable TargetTabsViewModel tourPlanDetail);
    public abstract void setTourPlan(@Nullable SalesTargetViewModel2 tourPlan);
}
