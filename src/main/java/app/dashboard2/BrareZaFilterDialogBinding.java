/*
 * Abstract data-binding base for a date-range filter dialog. The subclass passes in the included
 * actions binding and the two date TextViews, and the constructor wraps the dates in a
 * DateRangeSection. The rangeViewModel value arrives through an abstract setter that the subclass
 * implements.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import brareza.DateRangeViewModel;

/**
 * Base of the project_demand_list_filter_dialog_fragment binding: the cancel and apply bar (an
 * included filter_top_layout) and the from and to dates of the range being edited.
 */
public abstract class BrareZaFilterDialogBinding extends ViewDataBinding {

    /**
     * The two dates of the range. Each shows its date and opens the picker when clicked; they have
     * different ids, by which the dialog tells them apart.
     */
    public static class DateRangeSection {
        @NonNull
        public final TextView fromDate;
        @NonNull
        public final TextView toDate;

        public DateRangeSection(@NonNull TextView fromDate, @NonNull TextView toDate) {
            this.fromDate = fromDate;
            this.toDate = toDate;
        }
    }

    // Binding Objects
    @NonNull
    public final FilterTopLayoutBinding layoutActions;
    @NonNull
    public final DateRangeSection layoutDates;

    /**
     * Data type - DateRangeViewModel
     */
    protected DateRangeViewModel rangeViewModel;

    protected BrareZaFilterDialogBinding(Object bindingComponent, View root, int localFieldCount
            , FilterTopLayoutBinding layoutActions
            , TextView fromDate
            , TextView toDate
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutActions = layoutActions;
        // The dates arrive as two arguments and are grouped here once, so callers read
        // layoutDates.fromDate and layoutDates.toDate; layoutDates never changes after
        // construction.
        this.layoutDates = new DateRangeSection(fromDate, toDate);
    }

    /**
     * Set the Data for the Variable {@code rangeViewModel}.
     * @param rangeViewModel New data to be set.
     */
    public abstract void setRangeViewModel(@Nullable DateRangeViewModel rangeViewModel);
}
