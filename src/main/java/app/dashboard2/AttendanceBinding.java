/*
 * Binds the attendance screen layout to an attendance view model and to two plain values, editable
 * and shiftIndex. Setters and LiveData change callbacks only record which inputs changed, as bits
 * in dirtyFlags, and then request a rebind. executeBindings later takes a snapshot of those bits
 * and recomputes only the views they affect: the card's visibility, two text views fed by the
 * model's LiveData, and a section shown only when not editable. The constructor maps the inflated
 * views into a 15-slot array before the superclass receives its typed references. It ends with
 * invalidateAll, so the first pass binds everything.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalveno.linnex.R;

import app.adapters.TextAdapter;
import app.attendance2.AttendanceViewModel;
import app.binding.ViewBinder;
import androidx.lifecycle.MutableLiveData;

public class AttendanceBinding extends databinding.AttendanceAddFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = null;
        // Maps each listed view id to its slot in the array that mapBindings fills. The highest
        // slot, 14, is why the public constructor asks mapBindings for 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_attendance, 5);
        sViewsWithIds.put(R.id.ll_attendance, 6);
        sViewsWithIds.put(R.id.tv_last_attendance_ti, 7);
        sViewsWithIds.put(R.id.ll_attendance_distance, 8);
        sViewsWithIds.put(R.id.attendance_distance, 9);
        sViewsWithIds.put(R.id.attendance_distance_meter, 10);
        sViewsWithIds.put(R.id.spinner_shift, 11);
        sViewsWithIds.put(R.id.ll_attendance_button_section, 12);
        sViewsWithIds.put(R.id.btn_attendance_in, 13);
        sViewsWithIds.put(R.id.btn_attendance_out, 14);
    }
    // views
    private final ScrollView rootScroll;
    private final TextView tvTitle;
    private final LinearLayout llSection;

    public AttendanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views under root into an Object array indexed by the slots above, then
        // hands that array to the private constructor, which casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, sViewsWithIds));
    }
    private AttendanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching LiveData slots 0 and 1 used by
        // onFieldChange and updateLiveDataRegistration. The other arguments are views cast from
        // their array slots, in the order the superclass constructor takes them.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the views this class writes to, once mapBindings has located them.
        this.cardAttendance.setTag(null);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.llSection = (android.widget.LinearLayout) bindings[4];
        this.llSection.setTag(null);
        this.tvSubtitle.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll comes last, after
        // every view field is assigned, because the rebind it requests will touch those fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means views still need updating, including the bit left by invalidateAll
        // before the first executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the all-inputs bit. Every mask tested in executeBindings includes it, so
                // the next pass recomputes every view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }


    /**
     * Bits: 0x1 is the title LiveData changing, 0x2 the header LiveData, 0x8 editable, 0x10
     * attendanceModel, 0x20 shiftIndex and 0x40 everything. Only executeBindings sets 0x80 and
     * 0x100, to record which branch of the daily-shift test applies.
     */
    private long dirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration. Returning true
        // tells the base class a rebind is needed; false leaves the views alone.
        switch (localFieldId) {
            case 0 :
                return onChangeDataLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataLiveString((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataLiveData(androidx.lifecycle.LiveData<java.lang.String> DataLiveData, int fieldId) {
        // Only fieldId 0, the LiveData value itself, marks the title text as dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLiveString(MutableLiveData<java.lang.String> DataLiveString, int fieldId) {
        // Same rule for slot 1: a change to the header LiveData's value sets bit 0x2, which
        // selects only the tvTitle update in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setShiftIndex(@Nullable int ShiftIndex) {
        this.shiftIndex = ShiftIndex;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setEditable(@Nullable boolean Editable) {
        this.editable = Editable;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setAttendanceModel(@Nullable app.attendance2.AttendanceViewModel AttendanceModel) {
        this.attendanceModel = AttendanceModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during this pass then
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean editable = this.editable;
        AttendanceViewModel attendanceModel = this.attendanceModel;
        int shiftIndex = this.shiftIndex;
        boolean isDailyShiftViewEnabledAndShiftIndexNotEquals1 = false;
        // read !editable
        boolean editableInverse = ((dirtyFlags & 0x48L) != 0) ? !editable : false;
        boolean isDailyShiftViewEnabled = false;
        androidx.lifecycle.LiveData<java.lang.String> dataLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> dataLiveString = null;
        java.lang.String dataLiveDataGetValue = null;
        java.lang.String dataLiveStringGetValue = null;

        if ((dirtyFlags & 0x73L) != 0) {


            if ((dirtyFlags & 0x70L) != 0) {

                        // A null model leaves isDailyShiftViewEnabled false, which takes the 0x80
                        // branch and passes false for the card.
                        if (attendanceModel != null) {
                            // read attendanceModel.isDailyShiftViewEnabled()
                            isDailyShiftViewEnabled = attendanceModel.isDailyShiftViewEnabled();
                        }
                // Records the branch: 0x100 when the daily-shift view is enabled, 0x80 otherwise.
                // The shiftIndex test below is evaluated only under 0x100.
                if((dirtyFlags & 0x70L) != 0) {
                    if(isDailyShiftViewEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

            if ((dirtyFlags & 0x51L) != 0) {


                        if (attendanceModel != null) {
                            // read attendanceModel.getTitleText()
                            dataLiveData = attendanceModel.getTitleText();
                        }
                        // Moves the slot 0 observer to the model's current title LiveData,
                        // replacing any earlier one. With no model, null is registered, so no
                        // observer remains and the value bound is null.
                        updateLiveDataRegistration(0, dataLiveData);


                        if (dataLiveData != null) {
                            // read attendanceModel.getTitleText().getValue()
                            dataLiveDataGetValue = dataLiveData.getValue();
                        }
            }
            if ((dirtyFlags & 0x52L) != 0) {


                        if (attendanceModel != null) {
                            // read attendanceModel.getHeaderText()
                            dataLiveString = attendanceModel.getHeaderText();
                        }
                        // Same for slot 1 and the header LiveData; null is registered when there
                        // is no model.
                        updateLiveDataRegistration(1, dataLiveString);


                        if (dataLiveString != null) {
                            // read attendanceModel.getHeaderText().getValue()
                            dataLiveStringGetValue = dataLiveString.getValue();
                        }
            }
        }
        // read shiftIndex != 1
        boolean shiftIndexNotEquals1 = ((dirtyFlags & 0x100L) != 0) ? !(shiftIndex == 1) : false;
        // Example: with the view enabled and shiftIndex 2, bit 0x100 is set and the card gets
        // true. shiftIndex 1, or a disabled view, gives false.
        if ((dirtyFlags & 0x70L) != 0 && isDailyShiftViewEnabled) {
            // read isDailyShiftViewEnabled() ? (shiftIndex != 1) : false
            isDailyShiftViewEnabledAndShiftIndexNotEquals1 = shiftIndexNotEquals1;
        }
        if ((dirtyFlags & 0x70L) != 0) {

                ViewBinder.setVisibleIf(this.cardAttendance, isDailyShiftViewEnabledAndShiftIndexNotEquals1);
        }
        if ((dirtyFlags & 0x52L) != 0) {

                // tvTitle receives the slot 1 header value, while tvSubtitle below receives the
                // slot 0 title value.
                TextAdapter.setText(this.tvTitle, dataLiveStringGetValue);
        }
        if ((dirtyFlags & 0x48L) != 0) {

                ViewBinder.setVisibleIf(this.llSection, editableInverse);
        }
        if ((dirtyFlags & 0x51L) != 0) {

                TextAdapter.setText(this.tvSubtitle, dataLiveDataGetValue);
        }
    }

}
