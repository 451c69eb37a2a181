/*
 * Abstract data-binding base for a filter sheet made of two included layouts. The month-and-year
 * block sits in layoutFilter and the button row in layoutButtons, both fixed at construction.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import databinding.ApproveLayoutBinding;
import databinding.FilterMonthYearLayoutBinding;

/**
 * Base of the target_and_achievement_list_filter_dialog_fragment binding: the month and year block
 * ({@code layoutMonth} and {@code layoutYear} spinners) and the cancel and apply buttons, both
 * included layouts. There are no bound variables.
 */
public abstract class TargetFilterDialogBinding2 extends ViewDataBinding {

    // Binding Objects of the included layouts
    @NonNull
    public final FilterMonthYearLayoutBinding layoutFilter;
    @NonNull
    public final ApproveLayoutBinding layoutButtons;

    /**
     * A subclass must supply both child bindings here; they are stored unchanged and never
     * replaced afterwards.
     */
    protected TargetFilterDialogBinding2(Object bindingComponent, View root, int localFieldCount
            , FilterMonthYearLayoutBinding layoutFilter
            , ApproveLayoutBinding layoutButtons
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutFilter = layoutFilter;
        this.layoutButtons = layoutButtons;
    }
}
