/*
 * Connects the project edit form to ProjectViewModel. Twelve text inputs each map to an index, and
 * textField resolves the view model's field for that index. In executeBindings each field is
 * registered as observable slot i and shown in input i. InputWatcher sends typing back through the
 * same lookup, and writingInputs stops the two directions from feeding each other. Two date
 * LiveData values use slots 12 and 13. Every observable slot n marks dirty bit n, so a single
 * changed field refreshes only its own input.
 */
package databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.ui.project.SiteManageFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import app.common.DateUtils;
import app.dashboard2.SiteManageBinding;
import app.site.ProjectViewModel;

/**
 * Binding of site_manage_fragment. The twelve text inputs are bound both ways to the view
 * model's text fields: a field's value is shown in its input, and what is typed is written back
 * to the field. The start and end dates show the view model's dates, and the code input is
 * hidden when project codes are generated automatically. Spinners, selections, properties and the
 * picture are filled by the fragment itself.
 */
public class SiteManageFragmentBinding extends SiteManageBinding {

    /** Number of two-way text fields; they use observable slots 0 to 11. */
    private static final int TEXT_FIELD_COUNT = 12;
    /**
     * Observable slots for the start and end date LiveData; as with text fields, slot n marks
     * dirty bit n.
     */
    private static final int SLOT_START_DATE = 12;
    private static final int SLOT_END_DATE = 13;

    // views
    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    private final TextInputLayout codeLayout;
    /** The inputs of the text fields, by slot: see {@link #textField}. */
    @NonNull
    private final EditText[] textInputs = new EditText[TEXT_FIELD_COUNT];

    /** True while executeBindings writes the inputs, so the watchers do not write back. */
    private boolean writingInputs;

    /**
     * Flags for data change.
     * <br>
     * Bits 0 to 11 - the text fields (see {@link #textField})
     * <br>
     * Bit 12 - Start date LiveData
     * <br>
     * Bit 13 - End date LiveData
     * <br>
     * Bit 14 - Object Data 'viewModel'
     * <br>
     * Bit 15 - Object Data 'fragment'
     * <br>
     * Bit 16 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public SiteManageFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-nine slots, 0 to 28, and no includes, so every non-null slot holds a view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, null));
    }

    private SiteManageFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fourteen observable slots: 0 to 11 the text fields, 12 and 13 the dates.
        super(bindingComponent, root, 14
                , (TextInputEditText) bindings[5]
                , (Spinner) bindings[6]
                , (Spinner) bindings[7]
                , (TextInputEditText) bindings[9]
                , (TextInputEditText) bindings[10]
                , (Spinner) bindings[12]
                , (Spinner) bindings[13]
                , (TextInputEditText) bindings[14]
                , (TextInputEditText) bindings[15]
                , (TextInputEditText) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[20]
                , (TextView) bindings[21]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[23]
                , (ImageView) bindings[25]
                , (Button) bindings[26]
                , (Button) bindings[27]
                , (Button) bindings[28]
        );
        this.rootLayout = (ScrollView) bindings[0];
        this.codeLayout = (TextInputLayout) bindings[2];
        // Inputs come from this binding's slots or through superclass fields. The array order, not
        // the slot order, decides which view model field each input shows: slot 8 is index 4 and
        // slot 24 is index 11.
        textInputs[0] = (EditText) bindings[1];
        textInputs[1] = (EditText) bindings[3];
        textInputs[2] = (EditText) bindings[4];
        textInputs[3] = this.L.C;
        textInputs[4] = (EditText) bindings[8];
        textInputs[5] = this.O.C;
        textInputs[6] = this.N.C;
        textInputs[7] = (EditText) bindings[11];
        textInputs[8] = this.Y.C;
        textInputs[9] = this.Q.C;
        textInputs[10] = this.R.C;
        textInputs[11] = (EditText) bindings[24];
        // Clears the tag on every mapped view in one pass; instanceof is false for null, so empty
        // slots are skipped.
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        // Watchers are attached only once all inputs are known, one per index, so each writes back
        // to exactly one field.
        for (int i = 0; i < TEXT_FIELD_COUNT; i++) {
            textInputs[i].addTextChangedListener(new InputWatcher(i));
        }
        setRootTag(root);
        // Sets bit 16, which executeBindings treats as a full reread; this replaces the initial
        // -1.
        invalidateAll();
    }

    /**
     * The view model's text field shown in slot {@code index}: 0 name, 1 code, 2 address, 3
     * mobile, 4 owner's name, 5 owner's mobile, 6 owner's email, 7 contact person, 8 storeys, 9
     * tiles per floor, 10 sanitary items per floor, 11 remarks.
     */
    @Nullable
    private static ObservableField<String> textField(@Nullable ProjectViewModel viewModel, int index) {
        // With no view model every index has no field, so executeBindings unregisters each slot
        // and clears every input.
        if (viewModel == null) {
            return null;
        }
        switch (index) {
            case 0: return viewModel.getNameText();
            case 1: return viewModel.getCodeText();
            case 2: return viewModel.getContactText();
            case 3: return viewModel.getCountryText();
            case 4: return viewModel.getAddressText();
            case 5: return viewModel.getEmailText();
            case 6: return viewModel.getStateText();
            case 7: return viewModel.getCityText();
            case 8: return viewModel.getAmountText();
            case 9: return viewModel.getRemarkText();
            case 10: return viewModel.getNameFilterText();
            case 11: return viewModel.getDescriptionText();
            // Indexes outside 0 to 11 also give null.
            default: return null;
        }
    }

    /** Writes what is typed into one input back to its view model field. */
    private final class InputWatcher implements TextWatcher {
        private final int index;

        InputWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText inside executeBindings fires this callback synchronously; without this
            // check, the value just shown would be written straight back into the field.
            if (writingInputs) {
                return;
            }
            // The field is looked up on each change rather than kept, so typing after a new view
            // model is set goes to that model's field.
            ObservableField<String> field = textField(viewModel, index);
            if (field != null) {
                // Setting the field notifies its observer, which marks bit index and schedules a
                // pass; that pass finds the input already equal and leaves it alone.
                field.set(s == null ? null : s.toString());
            }
        }
    }

    @Override
    public void setViewModel(@Nullable ProjectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 14 makes the next pass reread every text field and date and move their observers
            // to the new view model.
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable SiteManageFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(154);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n marks bit n. Text fields and LiveData both report a change of the whole value.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= SLOT_END_DATE) {
            synchronized (this) {
                // Example: a new start date arrives on slot 12 and sets 1L << 12 = 0x1000, so the
                // next pass refreshes only the start date.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // Other property ids or slot numbers are not tracked and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives during the
            // pass gets a pass of its own.
            dirtyFlags = 0;
        }
        ProjectViewModel viewModel = this.viewModel;
        // A new view model (bit 14) or invalidate-all (bit 16) rereads everything.
        long all = flags & 0x14000L;
        // Cleared in finally, so an exception partway through cannot leave the watchers muted for
        // good.
        writingInputs = true;
        try {
            for (int i = 0; i < TEXT_FIELD_COUNT; i++) {
                // Example: flags 0x20 refresh only index 5, while the initial -1, or 0x4000 after
                // setViewModel, refreshes all twelve.
                if (all != 0 || (flags & (1L << i)) != 0) {
                    ObservableField<String> field = textField(viewModel, i);
                    // Moves slot i's observer to the current field and drops any observer on a
                    // previous model's field; a null field just removes it.
                    updateRegistration(i, field);
                    String value = field != null ? field.get() : null;
                    // Only a different text is written, so typing is not disturbed by its own
                    // echo.
                    if (!TextUtils.equals(textInputs[i].getText(), value)) {
                        // A null value never equals the current text, so a missing field always
                        // empties its input.
                        textInputs[i].setText(value);
                    }
                }
            }
        } finally {
            writingInputs = false;
        }
        if (all != 0 || (flags & (1L << SLOT_START_DATE)) != 0) {
            LiveData<Calendar> startData = viewModel != null ? viewModel.getStartDate() : null;
            // Once the LiveData is observed, a later value sets bit 12 through onFieldChange and
            // refreshes only the start date.
            updateLiveDataRegistration(SLOT_START_DATE, startData);
            this.W.C.setText(DateUtils.toDisplayDate(startData != null ? startData.getValue() : null));
        }
        if (all != 0 || (flags & (1L << SLOT_END_DATE)) != 0) {
            LiveData<Calendar> endData = viewModel != null ? viewModel.getEndDate() : null;
            // Same steps for the end date on slot 13 and bit 13.
            updateLiveDataRegistration(SLOT_END_DATE, endData);
            this.I.C.setText(DateUtils.toDisplayDate(endData != null ? endData.getValue() : null));
        }
        if (all != 0) {
            // A generated code needs no input; the setting is read when the view model is set.
            boolean autoCode = viewModel != null && viewModel.isAutoGenerateProjectCode();
            this.codeLayout.setVisibility(autoCode ? View.GONE : View.VISIBLE);
        }
    }
}
