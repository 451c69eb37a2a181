/*
 * Abstract base of the dashboard report binding. It keeps the location image and the scroll view
 * as public fields and leaves setViewModel to the implementing class, which holds the model in
 * mViewModel. The constructor takes twelve views in the order its single caller passes them. It
 * stores two and drops the fragment containers, so those are found by id rather than through this
 * binding.
 */
package app.dashboard2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import dashboard.DashboardViewModel;

/**
 * Base of the dashboard_report_fragment binding; DashboardSummaryBinding is the implementation
 * the mapper builds.
 */
public abstract class DashboardBindingBase extends ViewDataBinding {

    // Binding Objects
    public final ImageView locationImage;
    /**
     * Public and final, so callers use the scroll view directly; it is set once in the constructor
     * and never replaced.
     */
    public final NestedScrollView scrollView;

    /**
     * Data type - DashboardViewModel
     */
    protected DashboardViewModel mViewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected DashboardBindingBase(Object bindingComponent, View root, int localFieldCount
            , FragmentContainerView dealerSalesTargetAchievementFragmentContainer
            , ImageView locationImage
            , FragmentContainerView miscProductBrandFragmentContainer
            , FragmentContainerView miscProductGroupFragmentContainer
            , FragmentContainerView miscProductLineFragmentContainer
            , FragmentContainerView miscProductTypeFragmentContainer
            , FragmentContainerView miscTargetFragmentContainer
            , NestedScrollView scrollView
            , FragmentContainerView primarySalesTargetAchievementFragmentContainer
            , FragmentContainerView productTargetFragmentContainer
            , FragmentContainerView salesTargetFragmentContainer
            , FragmentContainerView secondarySalesTargetAchievementFragmentContainer
    ) {
        // The argument order is fixed by the DashboardSummaryBinding call: bindings[66], [19],
        // [73], [71], [70], [72], [69], [0], [64], [68], [67], [65]. The fragment containers are
        // reached by their ids and are not stored.
        super(bindingComponent, root, localFieldCount);
        // The two stored views have types that no other parameter has, so a caller that shifts the
        // argument order fails to compile instead of storing the wrong view here.
        this.locationImage = locationImage;
        this.scrollView = scrollView;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

}
