/*
 * Binds the attendance location form. The view model's attendance location LiveData fills the
 * description input, and a TextWatcher writes typed text back into that LiveData when it is a
 * MutableLiveData. A locationFound flag drives the progress indicator. The setters and LiveData
 * changes set bits in dirtyFlags and request a rebind. executeBindings takes and clears those bits
 * under the lock, then updates only the views whose bits were set. It also re-registers slot 0 on
 * the current view model's LiveData.
 */
package databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBinder;

import com.google.android.material.textfield.TextInputEditText;

import viewmodel.UpdateAttendanceLocationViewModel;

/**
 * Binding of update_attendance_location_fragment: the map (a SupportMapFragment with id
 * map_attendance, which the fragment looks up itself), a progress indicator shown until a location
 * is found, the attendance location description and the submit button. The description is bound
 * both ways to the view model's attendanceLocationInfo, which the fragment reads on submit.
 */
public class UpdateAttendanceLocationFragmentBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final Button submitButton;
    private final LinearLayout rootLayout;
    private final ProgressBar searchingProgress;
    private final TextInputEditText infoInput;

    /**
     * Data type - UpdateAttendanceLocationViewModel
     */
    protected UpdateAttendanceLocationViewModel viewModel;
    /**
     * Data type - boolean
     */
    protected boolean locationFound;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Attendance location info LiveData
     * <br>
     * Bit 1 - Object Data 'viewModel'
     * <br>
     * Bit 2 - boolean 'locationFound'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public UpdateAttendanceLocationFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the progress indicator, the description input and the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UpdateAttendanceLocationFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: the view model's attendance location info.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchingProgress = (ProgressBar) bindings[1];
        this.searchingProgress.setTag(null);
        // The description input is the only view with a two-way binding.
        this.infoInput = (TextInputEditText) bindings[2];
        this.infoInput.setTag(null);
        this.submitButton = (Button) bindings[3];
        this.submitButton.setTag(null);
        // The inverse side of the two-way binding: typed text goes back into the view model.
        this.infoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit pushes the whole text back. onInfoTyped skips the write when the
                // LiveData already holds that text, which keeps the observer from writing the same
                // value back into the field.
                onInfoTyped(s);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @SuppressWarnings("unchecked")
    private void onInfoTyped(Editable text) {
        UpdateAttendanceLocationViewModel viewModel = this.viewModel;
        // Until setViewModel is called, typed text changes only the field.
        if (viewModel == null) {
            return;
        }
        LiveData<String> info = viewModel.getAttendanceLocationInfo();
        // A LiveData that is not mutable cannot take the value, so typing then updates the field
        // alone.
        if (info instanceof MutableLiveData) {
            String value = text != null ? text.toString() : null;
            // Equal values are not written, which avoids a change notification and the rebind it
            // would cause.
            if (!TextUtils.equals(info.getValue(), value)) {
                ((MutableLiveData<String>) info).setValue(value);
            }
        }
    }

    private boolean onChangeInfo(LiveData<String> info, int fieldId) {
        // fieldId 0 is the change notification from the observed LiveData. Setting bit 0 makes the
        // next pass read its value again.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            // Returning true tells the base class a rebind is needed.
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, the attendance location info LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((LiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public void setViewModel(@Nullable UpdateAttendanceLocationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 falls in mask 0xb, so the next pass fetches the new view model's LiveData and
            // re-registers it.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code locationFound}. The progress indicator shows until it
     * is true.
     * @param locationFound New data to be set.
     */
    public void setLocationFound(boolean locationFound) {
        this.locationFound = locationFound;
        synchronized (this) {
            // Bit 2 falls only in mask 0xc, so this setter refreshes the progress indicator and
            // nothing else.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock. A change that arrives during this
            // pass sets new bits and is bound on the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UpdateAttendanceLocationViewModel viewModel = this.viewModel;
        String info = null;
        // Mask 0xb covers bits 0, 1 and 3: a LiveData change, a new view model, or invalidate all.
        // For example, setViewModel sets 2, and 2 & 0xb = 2, so this block runs.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<String> infoData = viewModel != null ? viewModel.getAttendanceLocationInfo() : null;
            // Registering slot 0 stops observing the previous LiveData. A null view model leaves
            // the slot empty and info null.
            updateLiveDataRegistration(0, infoData);
            if (infoData != null) {
                info = infoData.getValue();
            }
        }
        // Mask 0xc covers bits 2 and 3. locationFound defaults to false, so !locationFound is true
        // until setLocationFound(true) is called.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBinder.setVisibleIf(this.searchingProgress, !this.locationFound);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Written only when it differs, so the value coming back from the user's own typing
            // does not reset the cursor.
            if (!TextUtils.equals(this.infoInput.getText(), info == null ? "" : info)) {
                // A null info compares as an empty string, so an empty field is left untouched and
                // any other text is replaced.
                this.infoInput.setText(info);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, because dirtyFlags starts at -1, and true again after any
            // setter or LiveData change, until executeBindings runs.
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 3 is set, but it falls in both masks 0xb and 0xc, so the next pass
            // refreshes every view.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

}
