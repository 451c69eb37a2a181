/*
 * Abstract data-binding base for a tour-plan day view, exposing the name text and the two
 * containers for customers and distributors. A subclass passes the views to the constructor and
 * must implement setDetailModel, the only way this base offers to hand in a
 * TourPlanDetailViewModel. The constructor takes one more layout than it keeps, so only three
 * views are reachable from outside.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.tourplan.TourPlanDetailViewModel;

/**
 * Base class for the tour-plan day details (todays_task_details_fragment): the name line and the
 * distributor and customer sections that TourPlanDetailBinding shows or hides.
 */
public abstract class TourPlanDetailBaseBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout llCustomers;
    @NonNull
    public final LinearLayout llDistributors;
    @NonNull
    public final TextView tvName;

    /**
     * Data type - TourPlanDetailViewModel
     */
    protected TourPlanDetailViewModel detailModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected TourPlanDetailBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llBasicInfo
            , LinearLayout llCustomers
            , LinearLayout llDistributors
            , TextView tvName
    ) {
        // TourPlanDetailBinding passes bindings[10] (ll_basic_info), [9], [7] and [1]. The basic
        // info block carries no expressions and is not stored.
        super(bindingComponent, root, localFieldCount);
        // llCustomers and llDistributors are both LinearLayout parameters. A subclass that swapped
        // them would still compile, but every caller would then show or hide the wrong section.
        this.llCustomers = llCustomers;
        this.llDistributors = llDistributors;
        this.tvName = tvName;
    }

    /**
     * Set the Data for the Variable {@code detailModel}.
     * @param detailModel New data to be set.
     */
    public abstract void setDetailModel(@Nullable TourPlanDetailViewModel detailModel);

}
