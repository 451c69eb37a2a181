/*
 * Abstract data-binding base for a filter sheet built from two included layouts: a month-and-year
 * filter block and a footer of action buttons. A subclass must pass both child bindings to the
 * protected constructor, which stores them once. Callers then reach the spinners and buttons
 * through these two fields rather than looking views up themselves.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import databinding.ApproveLayoutBinding;
import databinding.FilterMonthYearLayoutBinding;

/**
 * Base class for the month and year filter sheet of the sales target screen
 * (target_filter_dialog_fragment): the month and year spinners and the cancel and apply buttons,
 * each block an included layout. There are no bound variables.
 */
public abstract class TargetFilterDialogBinding extends ViewDataBinding {

    // Binding Objects of the included layouts
    @NonNull
    public final FilterMonthYearLayoutBinding layoutFilter;
    /**
     * Final and set only in the constructor, like layoutFilter, so the footer binding never
     * changes for the life of this object.
     */
    @NonNull
    public final ApproveLayoutBinding layoutFooter;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected TargetFilterDialogBinding(Object bindingComponent, View root, int localFieldCount
            , FilterMonthYearLayoutBinding layoutFilter
            , ApproveLayoutBinding layoutFooter
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutFilter = layoutFilter;
        this.layoutFooter = layoutFooter;
    }

}
