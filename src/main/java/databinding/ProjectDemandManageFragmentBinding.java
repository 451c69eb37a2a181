/*
 * Binds the demand form to a BrareZaManageViewModel through three LiveData: the selected project,
 * the expected date and the save flag, each with its own observable slot and dirty bit. Setting
 * the view model sets bit 3 and invalidating sets bit 4; both pass all three masks. A LiveData
 * change marks only its own bit, so executeBindings redraws just the matching part. The image
 * container and the detail container are mapped and have their tags cleared, but nothing is bound
 * to them.
 */
package databinding;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalveno.linnex.R;

import java.util.Calendar;

import app.common.DateUtils;
import app.dashboard2.BrareZaManageBinding;
import app.model.Site;
import brareza.BrareZaManageViewModel;

/**
 * Binding of project_demand_manage_fragment. From the view model it shows the selected project
 * (name and code) and the expected date on the date button, and it lets the form be changed only
 * while saving is enabled: the date button and the add button are enabled, and the submit button
 * shown, only when the save flag is true.
 */
public class ProjectDemandManageFragmentBinding extends BrareZaManageBinding {

    // views
    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    private final TextView projectText;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Selected project LiveData
     * <br>
     * Bit 1 - Expected date LiveData
     * <br>
     * Bit 2 - Save enabled LiveData
     * <br>
     * Bit 3 - Object Data 'viewModel'
     * <br>
     * Bit 4 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public ProjectDemandManageFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps seven slots: the root, the project text and the five views passed to the base
        // class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ProjectDemandManageFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 selected project, 1 expected date, 2 save flag.
        super(bindingComponent, root, 3
                , (Button) bindings[2]
                , (LinearLayout) bindings[3]
                , (Button) bindings[4]
                , (LinearLayout) bindings[5]
                , (Button) bindings[6]
        );
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.projectText = (TextView) bindings[1];
        this.projectText.setTag(null);
        // The tags of the views held by the base class are cleared in the same way as those kept
        // here.
        this.dateSection.dateButton.setTag(null);
        this.detailSection.detailContainer.setTag(null);
        this.detailSection.addProductButton.setTag(null);
        this.imageContainer.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Starts with only bit 4 set, which passes all three masks, so the first pass reads every
        // LiveData.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BrareZaManageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 3 is in all three masks, so a new view model registers all three LiveData again
            // and redraws the project, the date and the save state.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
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
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n marks bit n: 0 project, 1 date, 2 save flag.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 2) {
            synchronized (this) {
                // For example, slot 1 (the date) sets 1L << 1 = 0x2, which only mask 0x1a picks
                // up.
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // Any other slot, or a non-zero field id, is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The field is read once, so all three parts use the same view model within a pass.
        BrareZaManageViewModel viewModel = this.viewModel;
        // Each LiveData is read again when it changes, on a new view model or on invalidate-all.
        if ((flags & 0x19L) != 0) {
            // Mask 0x19 example: a project change sets 0x1 and only this block runs; bit 0x8 or
            // 0x10 also runs it.
            LiveData<Site> projectData = viewModel != null ? viewModel.getSelectedProject() : null;
            updateLiveDataRegistration(0, projectData);
            Site project = projectData != null ? projectData.getValue() : null;
            String text = null;
            // A null view model, LiveData or value clears the text; a project with a missing name
            // or code gets the dummy string in its place.
            if (project != null) {
                Resources res = getRoot().getResources();
                String dummy = res.getString(R.string.dummy_string);
                text = String.format(res.getString(R.string.common_name_and_code_tv),
                        project.getName() != null ? project.getName() : dummy,
                        project.getCode() != null ? project.getCode() : dummy);
            }
            this.projectText.setText(text);
        }
        // Mask 0x1a covers bit 1 for a date change, plus a new view model or invalidate-all.
        if ((flags & 0x1aL) != 0) {
            LiveData<Calendar> dateData = viewModel != null ? viewModel.getExpectedDate() : null;
            updateLiveDataRegistration(1, dateData);
            Calendar date = dateData != null ? dateData.getValue() : null;
            // No date leaves the text empty, so the button shows its hint.
            this.dateSection.dateButton.setText(DateUtils.toDisplayDate(date));
        }
        // Mask 0x1c covers bit 2 for a save-flag change, plus bits 3 and 4.
        if ((flags & 0x1cL) != 0) {
            LiveData<Boolean> saveData = viewModel != null ? viewModel.getSaveEnabled() : null;
            updateLiveDataRegistration(2, saveData);
            // safeUnbox turns a null value into false. With no view model or no value yet, the
            // date and add buttons are disabled and the submit button is gone.
            boolean saveEnabled = ViewDataBinding.safeUnbox(saveData != null ? saveData.getValue() : null);
            this.dateSection.dateButton.setEnabled(saveEnabled);
            this.detailSection.addProductButton.setEnabled(saveEnabled);
            // GONE, not INVISIBLE, so the hidden button takes no space in the layout.
            this.submitButton.setVisibility(saveEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
