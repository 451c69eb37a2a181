package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for the row that shows one market's sales and collection targets.
 */
public abstract class VelviRenItemBinding extends ViewDataBinding {

    /**
     * Data type - String
     */
    protected String marketName;
    /**
     * Data type - Double
     */
    protected Double salesTarget;
    /**
     * Data type - Double
     */
    protected Double collectionTarget;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected VelviRenItemBinding(Object bindingComponent, View root, int localFieldCount) {
        // The row has no view a caller reaches into; ForecastAdapter only sets the three variables
        // and adds the root.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code marketName}.
     * @param marketName New data to be set.
     */
    public abstract void setMarketName(@Nullable String marketName);

    /**
     * Set the Data for the Variable {@code salesTarget}.
     * @param salesTarget New data to be set.
     */
    public abstract void setSalesTarget(@Nullable Double salesTarget);

    /**
     * Set the Data for the Variable {@code collectionTarget}.
     * @param collectionTarget New data to be set.
     */
    public abstract void setCollectionTarget(@Nullable Double collectionTarget);

}
