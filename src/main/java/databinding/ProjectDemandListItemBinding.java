/*
 * Fills one demand row from a BrareZaDTO. setDemand stores the item and marks bit 0.
 * executeBindings then turns the project, the expected date and the creator into the three texts,
 * using string resources and putting the dummy string in place of missing parts. There are no
 * observable slots, so a row changes only when setDemand or invalidateAll is called.
 */
package databinding;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;

import app.common.DateUtils;
import app.dashboard2.BrareZaListItemBinding;

/**
 * Binding of project_demand_list_item. It shows the demand's project as name and code, the
 * expected date and the user who created the demand.
 */
public class ProjectDemandListItemBinding extends BrareZaListItemBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView projectText;
    @NonNull
    private final TextView expectedDateText;
    @NonNull
    private final TextView createdByText;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'demand'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public ProjectDemandListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four slots: the root and the three texts, found by their tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private ProjectDemandListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses zero observable slots, because the DTO is plain data and is read only when the
        // binding is dirty.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.projectText = (TextView) bindings[1];
        this.projectText.setTag(null);
        this.expectedDateText = (TextView) bindings[2];
        this.expectedDateText.setTag(null);
        this.createdByText = (TextView) bindings[3];
        this.createdByText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDemand(@Nullable BrareZaDTO demand) {
        this.demand = demand;
        synchronized (this) {
            // Bit 0 passes mask 0x3, so the next pass redraws all three texts from the new demand.
            dirtyFlags |= 0x1L;
        }
        // Tells property observers that the demand variable changed, by its property id.
        notifyPropertyChanged(144);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BrareZaDTO demand = this.demand;
        // Mask 0x3 covers a new demand and invalidate-all, the only two bits this binding has.
        if ((flags & 0x3L) != 0) {
            Resources res = getRoot().getResources();
            String dummy = res.getString(R.string.dummy_string);
            // The texts start as null, so a null demand clears all three views rather than leaving
            // the values of an earlier row.
            String project = null;
            String expectedDate = null;
            String createdBy = null;
            if (demand != null) {
                ProjectDTO dto = demand.getProject();
                String name = dto != null ? dto.getName() : null;
                String code = dto != null ? dto.getCode() : null;
                // For example, a project with a name but no code is formatted with its name and
                // the dummy string; a demand with no project gets the dummy string for both.
                project = String.format(res.getString(R.string.common_name_and_code_tv),
                        name == null ? dummy : name, code == null ? dummy : code);
                // The server's date text is shown as a display date; text that is no date is shown
                // as it came.
                String date = DateUtils.toDisplayDate(DateUtils.toCalendar(demand.getExpectedDate()));
                expectedDate = date != null ? date : demand.getExpectedDate();
                UserDTO user = demand.getCreatedBy();
                // A missing user or user name puts the dummy string into the creator format.
                createdBy = String.format(res.getString(R.string.order_created_by),
                        user != null && user.getUserName() != null ? user.getUserName() : dummy);
            }
            this.projectText.setText(project);
            this.expectedDateText.setText(expectedDate);
            this.createdByText.setText(createdBy);
        }
    }
}
