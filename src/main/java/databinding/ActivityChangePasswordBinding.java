/*
 * Keeps the three password inputs and the three MutableLiveData<String> fields of a
 * ChangePasswordViewModel in step, in both directions. Setting a view model, or a change in one of
 * the observed fields, sets bits in dirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock, moves each slot's LiveData registration and pushes the
 * values into the inputs. Typing goes the other way: one InverseText watcher per input writes into
 * the matching field, and the rebind that follows finds equal text and stops there. The save
 * button is only handed on to the base class.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.linnex.R;

import app.dashboard2.ChangePasswordBinding;
import password.ChangePasswordViewModel;

/**
 * Binds activity_change_password: the three password inputs are bound both ways to the view
 * model's fields, so what the user types is in the view model when the save button is pressed.
 */
public class ActivityChangePasswordBinding extends ChangePasswordBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: btn_save goes to slot 1. The remaining slots
     * come from the views' binding tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_save, 1);
    }

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Slots 2 to 4 of the bindings array, in the order current, new, confirmation; the same order
     * gives LiveData slots 0 to 2 and the InverseText indexes 0 to 2.
     */
    private final EditText currentPasswordEdit;
    private final EditText newPasswordEdit;
    private final EditText confirmPasswordEdit;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - current password, bit 1 - new password, bit 2 - confirmation (the LiveData
     * slots 0 to 2), bit 3 - Object Data 'viewModel', bit 4 - invalidate all.
     */
    private long dirtyFlags = -1;

    public ActivityChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: root at 0, btn_save at 1 and the three inputs at 2
        // to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 reserves the three LiveData observation slots used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
                , (Button) bindings[1]
        );
        // Each setTag(null) clears the tag mapBindings used to find that view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.currentPasswordEdit = (EditText) bindings[2];
        this.currentPasswordEdit.setTag(null);
        this.newPasswordEdit = (EditText) bindings[3];
        this.newPasswordEdit.setTag(null);
        this.confirmPasswordEdit = (EditText) bindings[4];
        this.confirmPasswordEdit.setTag(null);
        // The inverse bindings: each input writes what is typed back into its field.
        this.currentPasswordEdit.addTextChangedListener(new InverseText(0));
        this.newPasswordEdit.addTextChangedListener(new InverseText(1));
        this.confirmPasswordEdit.addTextChangedListener(new InverseText(2));
        setRootTag(root);
        // Replaces the initial -1 with the invalidate-all bit, so the first pass binds all three
        // inputs; while no view model is set, each gets empty text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, invalidate-all included, counts as pending.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 alone already selects every branch of
            // executeBindings.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only LiveData slots 0 to 2 reporting field id 0 are handled; anything else returns false
        // and marks nothing dirty.
        if (fieldId != 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // The slot number is the bit number. For example, a change in slot 1 (new password)
            // sets 0x2, which only the 0x1a test in executeBindings matches.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ChangePasswordViewModel viewModel) {
        // Bit 3 (0x8) is in every mask of executeBindings, so a new or null view model rebinds all
        // three inputs and moves their LiveData registrations.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so bits set while the views are
            // being updated stay for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Read once so that all three branches use the same view model.
        ChangePasswordViewModel viewModel = this.viewModel;
        // 0x19 is bits 0, 3 and 4: a current-password change, a new view model or invalidate-all.
        // For example, flags 0x2 from typing a new password skip this branch.
        if ((flags & 0x19L) != 0) {
            MutableLiveData<String> field = viewModel != null ? viewModel.getCurrentPassword() : null;
            // Moves slot 0's observer to this field; with a null field the slot is left
            // unobserved.
            updateLiveDataRegistration(0, field);
            setTextIfChanged(currentPasswordEdit, field);
        }
        // 0x1a is bits 1, 3 and 4.
        if ((flags & 0x1aL) != 0) {
            MutableLiveData<String> field = viewModel != null ? viewModel.getNewPassword() : null;
            updateLiveDataRegistration(1, field);
            setTextIfChanged(newPasswordEdit, field);
        }
        // 0x1c is bits 2, 3 and 4.
        if ((flags & 0x1cL) != 0) {
            MutableLiveData<String> field = viewModel != null ? viewModel.getConfirmPassword() : null;
            updateLiveDataRegistration(2, field);
            setTextIfChanged(confirmPasswordEdit, field);
        }
    }

    /**
     * Writes only when the text differs. Typing sets the LiveData, the slot turns dirty and the
     * rebind finds equal text here, so setText never fires the watcher again in a loop or resets
     * the cursor.
     */
    private static void setTextIfChanged(EditText edit, MutableLiveData<String> field) {
        String value = field != null ? field.getValue() : null;
        // A null field or a null value shows as empty text.
        String text = value != null ? value : "";
        if (!text.contentEquals(edit.getText())) {
            edit.setText(text);
        }
    }

    /** Writes an input's text into the field at slot index of the bound view model. */
    private final class InverseText implements TextWatcher {
        /**
         * 0 is the current password, 1 the new one, and any other value the confirmation, matching
         * the LiveData slots.
         */
        private final int index;

        InverseText(int index) {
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
            // Read on every edit, so the watcher follows whichever view model was set last.
            ChangePasswordViewModel viewModel = ActivityChangePasswordBinding.this.viewModel;
            // With no view model, the typed text is not stored anywhere.
            if (viewModel == null) {
                return;
            }
            MutableLiveData<String> field = index == 0 ? viewModel.getCurrentPassword()
                    : index == 1 ? viewModel.getNewPassword() : viewModel.getConfirmPassword();
            // setValue notifies observers, this binding's slot among them, which leads to a rebind
            // that setTextIfChanged ends without changing the input.
            field.setValue(s.toString());
        }
    }
}
