/*
 * Abstract base of a dashboard binding. It exposes as public final fields the order, delivery,
 * collection and payment progress bars, their percent, amount, count and target texts, and two
 * included progress indicator bindings. The implementing class takes the views from its bindings
 * array and passes thirty-three of them here in a fixed order; this class keeps twenty-seven. Two
 * nullable models, a VelviRenViewModel in dashboardViewModel and a DatePickerViewModel in
 * salesViewModel, are set through the abstract setters and held for the subclass's bindings.
 */
package app.dashboard2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.dashboard.DatePickerViewModel;
import app.dashboard.VelviRenViewModel;
import databinding.MemoProgressIndicatorBinding;
import databinding.ProgressIndicatorItemBinding;

/**
 * Base of the dashboard_v2_fragment binding; DashboardBinding is the implementation the mapper
 * builds.
 */
public abstract class DashboardBindingBase2 extends ViewDataBinding {

    // Binding Objects
    public final ProgressBar paymentProgressBar;
    public final TextView salesTakaText;
    /**
     * A binding of an included layout, not a view; the included views are reached through its own
     * fields.
     */
    public final MemoProgressIndicatorBinding memoProgressIndicator;
    /**
     * The four progress bars share one type, as do the twenty-one stored texts, so which view
     * lands in which field depends only on the caller passing arguments in the declared order.
     */
    public final ProgressBar deliveryProgressBar;
    public final ProgressBar collectionProgressBar;
    public final ProgressBar orderProgressBar;
    public final TextView orderPercentText;
    public final TextView orderTargetText;
    public final TextView paymentTakaText;
    public final TextView targetDaysText;
    public final TextView totalOrderTakaText;
    public final TextView targetPercentText;
    public final TextView outstandingText;
    public final TextView cashText;
    public final TextView paymentPercentText;
    public final TextView paymentAmountText;
    public final TextView collectionPercentText;
    public final TextView collectionTargetText;
    public final TextView daysLeftText;
    public final TextView deliveryPercentText;
    public final TextView collectionCountText;
    public final TextView orderText;
    public final TextView deliveryAmountText;
    public final TextView orderCountText;
    public final TextView progressPercentText;
    public final TextView deliveryTakaText;
    public final ProgressIndicatorItemBinding progressIndicatorItem;

    /**
     * Data type - VelviRenViewModel
     */
    protected VelviRenViewModel dashboardViewModel;
    /**
     * Data type - DatePickerViewModel
     */
    protected DatePickerViewModel salesViewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected DashboardBindingBase2(Object bindingComponent, View root, int localFieldCount
            , ProgressBar paymentProgressBar
            , TextView salesTakaText
            , Guideline guide
            , Guideline guideline
            , MemoProgressIndicatorBinding memoProgressIndicator
            , ProgressBar deliveryProgressBar
            , ProgressBar collectionProgressBar
            , ProgressBar orderProgressBar
            , TeamProgressBinding teamProgressLayout
            , TextView textViewAboveProgress
            , TextView orderPercentText
            , TextView tvAboveCollectionProgress
            , TextView orderTargetText
            , TextView paymentTakaText
            , TextView targetDaysText
            , TextView totalOrderTakaText
            , TextView targetPercentText
            , TextView outstandingText
            , TextView cashText
            , TextView paymentPercentText
            , TextView paymentAmountText
            , TextView collectionPercentText
            , TextView collectionTargetText
            , TextView tvDelivery
            , TextView daysLeftText
            , TextView deliveryPercentText
            , TextView collectionCountText
            , TextView orderText
            , TextView deliveryAmountText
            , TextView orderCountText
            , TextView progressPercentText
            , TextView deliveryTakaText
            , ProgressIndicatorItemBinding progressIndicatorItem
    ) {
        // The argument order is fixed by the DashboardBinding call: objects[10], [6], [41], [39],
        // [37], [26], [31], [21], the team include from [35], [38], [22], [42], [23], [11], [17],
        // [16], [5], [4], [7], [34], [32], [33], [13], [40], [27], [18], [9], [24], [3], [14],
        // [19], [12], [36]. The guidelines, the team include and the three id-only texts carry
        // no binding and are not stored.
        super(bindingComponent, root, localFieldCount);
        // Twenty-seven of the thirty-three views are stored. Twenty-four parameters are TextView,
        // so moving one text in the caller's list still compiles and can put a percent view into
        // an amount field. Any reordering here must be matched there.
        this.paymentProgressBar = paymentProgressBar;
        this.salesTakaText = salesTakaText;
        // The two include bindings are kept whole rather than as their root views, so callers can
        // reach the included views through them.
        this.memoProgressIndicator = memoProgressIndicator;
        this.deliveryProgressBar = deliveryProgressBar;
        this.collectionProgressBar = collectionProgressBar;
        this.orderProgressBar = orderProgressBar;
        this.orderPercentText = orderPercentText;
        this.orderTargetText = orderTargetText;
        this.paymentTakaText = paymentTakaText;
        this.targetDaysText = targetDaysText;
        this.totalOrderTakaText = totalOrderTakaText;
        this.targetPercentText = targetPercentText;
        this.outstandingText = outstandingText;
        this.cashText = cashText;
        this.paymentPercentText = paymentPercentText;
        this.paymentAmountText = paymentAmountText;
        this.collectionPercentText = collectionPercentText;
        this.collectionTargetText = collectionTargetText;
        this.daysLeftText = daysLeftText;
        this.deliveryPercentText = deliveryPercentText;
        this.collectionCountText = collectionCountText;
        this.orderText = orderText;
        this.deliveryAmountText = deliveryAmountText;
        this.orderCountText = orderCountText;
        this.progressPercentText = progressPercentText;
        this.deliveryTakaText = deliveryTakaText;
        // The constructor never touches dashboardViewModel or salesViewModel, so both start null
        // until their setters run.
        this.progressIndicatorItem = progressIndicatorItem;
    }

    /**
     * Set the Data for the Variable {@code dashboardViewModel}.
     * @param dashboardViewModel New data to be set.
     */
    public abstract void setDashboardViewModel(@Nullable VelviRenViewModel dashboardViewModel);

    /**
     * Set the Data for the Variable {@code salesViewModel}.
     * @param salesViewModel New data to be set.
     */
    public abstract void setSalesViewModel(@Nullable DatePickerViewModel salesViewModel);

}
