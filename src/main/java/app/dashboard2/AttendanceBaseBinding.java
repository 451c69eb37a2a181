package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.DashboardViewModel;

import com.google.android.material.chip.Chip;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class AttendanceBaseBinding extends ViewDataBinding {

    // Binding Objects
    public final Chip chipStatus;
    public final Chip chipFilter;
    public final ToolbarProfileBinding todayTaskLayout;
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutRight;
    public final CardView cardView;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * Data type - DashboardViewModel
     */
    protected DashboardViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected AttendanceBaseBinding(Object bindingComponent, View root, int localFieldCount
            , Chip chipStatus
            , Chip chipFilter
            , ToolbarProfileBinding todayTaskLayout
            , LinearLayout layoutLeft
            , CardView cardView2
            , LinearLayout layoutRight
            , CardView cardView
            , NestedScrollView scrollView
            , RecyclerView recyclerView
            , LinearLayout todaysTask
            , TextView titleView1
            , TextView titleView
            , TextView subtitleView
    ) {
        // The argument order is fixed by the TodayAttendanceBinding call: bindings[5], [9], the
        // toolbar include from [11], [2], [12], [1], [10], [14], [15], [16], [13], [8], [4].
        // todayTaskLayout is null when slot 11 held no view. cardView2, scrollView, todaysTask and
        // titleView1 are not stored.
        super(bindingComponent, root, localFieldCount);
        this.chipStatus = chipStatus;
        this.chipFilter = chipFilter;
        this.todayTaskLayout = todayTaskLayout;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

}
