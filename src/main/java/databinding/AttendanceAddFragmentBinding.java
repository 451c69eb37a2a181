/*
 * Abstract base for the attendance screen binding. It stores eight of the twelve views its
 * constructor receives in public fields and declares three bound variables whose setters a
 * subclass implements. The three screen-named methods at the end only forward to those abstract
 * setters, so either name reaches the same binding logic. Dirty flags and rebinding are left
 * entirely to the subclass.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.attendance2.AttendanceViewModel;

/**
 * Base of the attendance_add_fragment binding; app.dashboard2.AttendanceBinding is the
 * implementation the mapper builds.
 */
public abstract class AttendanceAddFragmentBinding extends ViewDataBinding {

    // Binding Objects
    public final TextView tvDistance;
    /**
     * Like the other view fields, final and set once in the constructor.
     */
    public final Button btnCheckIn;
    public final Button btnCheckOut;
    public final CardView cardAttendance;
    public final LinearLayout layoutDistance;
    public final LinearLayout layoutShift;
    public final Spinner spinnerShift;
    public final TextView tvSubtitle;

    /**
     * Data type - int, the number of daily shifts
     */
    protected int shiftIndex;
    /**
     * Data type - boolean, true once the location is found
     */
    protected boolean editable;
    /**
     * Data type - AttendanceViewModel
     */
    protected AttendanceViewModel attendanceModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected AttendanceAddFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , TextView attendanceDistance
            , TextView attendanceDistanceMeter
            , Button btnAttendanceIn
            , Button btnAttendanceOut
            , CardView cardAttendance
            , LinearLayout llAttendanceButtonSection
            , LinearLayout llAttendanceDistance
            , LinearLayout layoutShift
            , FragmentContainerView mapAttendance
            , Spinner spinnerShift
            , TextView tvLastAttendanceTime
            , TextView tvSubtitle
    ) {
        // The argument order is fixed by the AttendanceBinding call: bindings[9], [10], [13],
        // [14], [3], [12], [8], [6], [5], [11], [7], [1]. attendanceDistance (the label),
        // llAttendanceButtonSection, mapAttendance and tvLastAttendanceTime are not stored.
        super(bindingComponent, root, localFieldCount);
        // tvDistance takes the attendanceDistanceMeter argument; btnCheckIn, btnCheckOut and
        // layoutDistance are likewise stored under names that differ from their parameters, while
        // the other four keep them.
        this.tvDistance = attendanceDistanceMeter;
        this.btnCheckIn = btnAttendanceIn;
        this.btnCheckOut = btnAttendanceOut;
        this.cardAttendance = cardAttendance;
        this.layoutDistance = llAttendanceDistance;
        this.layoutShift = layoutShift;
        this.spinnerShift = spinnerShift;
        // tvSubtitle takes the last argument, so a change to the parameter order has to be matched
        // in the subclass call.
        this.tvSubtitle = tvSubtitle;
    }

    /**
     * Set the Data for the Variable {@code shiftIndex}.
     * @param shiftIndex New data to be set.
     */
    public abstract void setShiftIndex(int shiftIndex);

    /**
     * Set the Data for the Variable {@code editable}.
     * @param editable New data to be set.
     */
    public abstract void setEditable(boolean editable);

    /**
     * Set the Data for the Variable {@code attendanceModel}.
     * @param attendanceModel New data to be set.
     */
    public abstract void setAttendanceModel(@Nullable AttendanceViewModel attendanceModel);

    /** The screen's name for {@link #setAttendanceModel}. */
    public void setViewModel(@Nullable AttendanceViewModel viewModel) {
        // Both names set the same variable, so a later call to either one replaces the earlier
        // value.
        setAttendanceModel(viewModel);
    }

    /** The screen's name for {@link #setEditable}: the locating section hides once found. */
    public void setLocationFound(boolean locationFound) {
        // The flag is passed unchanged: true here arrives as editable true.
        setEditable(locationFound);
    }

    /** The screen's name for {@link #setShiftIndex}: one shift needs no shift card. */
    public void setShiftCount(int shiftCount) {
        // The count is stored unchanged in shiftIndex, so a subclass reading shiftIndex gets the
        // count; for example, 1 passes as 1.
        setShiftIndex(shiftCount);
    }

}
