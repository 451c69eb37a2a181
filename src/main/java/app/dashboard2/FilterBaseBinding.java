/*
 * Abstract base binding for a filter dialog made of three included layouts. It exposes each
 * include's binding as a public final field and declares setFilter, whose FilterViewModel the
 * implementing class keeps in filter.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.site.FilterViewModel;

/**
 * Base class for the tour allowance claim list filter
 * (tour_allowance_claim_list_filter_dialog_fragment): the top bar, the status spinner and the
 * date range, each an included layout.
 */
public abstract class FilterBaseBinding extends ViewDataBinding {

    // Binding Objects of the included layouts
    @NonNull
    public final FilterDateRangeLayoutBinding dateRangeLayout;
    @NonNull
    public final FilterStatusLayoutBinding statusLayout;
    @NonNull
    public final FilterTopLayoutBinding topLayout;

    /**
     * Data type - FilterViewModel
     */
    protected FilterViewModel filter;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected FilterBaseBinding(Object bindingComponent, View root, int localFieldCount
            , FilterDateRangeLayoutBinding dateRangeLayout
            , FilterStatusLayoutBinding statusLayout
            , FilterTopLayoutBinding topLayout
    ) {
        // FilterBinding passes the include bindings of slots 4, 3 and 2.
        super(bindingComponent, root, localFieldCount);
        // The three includes have distinct binding types, so the caller cannot pass them in the
        // wrong order without a compile error. The date range binding is the one that carries
        // start and end dates to its two cards.
        this.dateRangeLayout = dateRangeLayout;
        this.statusLayout = statusLayout;
        this.topLayout = topLayout;
    }

    /**
     * Set the Data for the Variable {@code filter}.
     * @param filter New data to be set.
     */
    public abstract void setFilter(@Nullable FilterViewModel filter);

}
