/*
 * Abstract data-binding base for one project demand row. It holds no views of its own, only the
 * demand variable, whose abstract setter the concrete binding implements to refresh the row.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.BrareZaDTO;

/**
 * Base of the project_demand_list_item binding, one project demand in the demand list.
 */
public abstract class BrareZaListItemBinding extends ViewDataBinding {

    /**
     * Data type - BrareZaDTO
     */
    protected BrareZaDTO demand;

    protected BrareZaListItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code demand}.
     * @param demand New data to be set.
     */
    public abstract void setDemand(@Nullable BrareZaDTO demand);
}
