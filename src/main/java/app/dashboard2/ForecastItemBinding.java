/*
 * Exposes the container view a forecast row adds its target rows to, plus the day a concrete
 * binding receives through setItem. The base class only stores the view and leaves binding the day
 * to its subclass.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import menu.DailyTargetBatch;

/**
 * The binding a forecast row is used through: the container that holds the day's market target
 * rows, and the day it shows.
 */
public abstract class ForecastItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout targetContainer;

    /**
     * Data type - DailyTargetBatch
     */
    protected DailyTargetBatch item;

    protected ForecastItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout targetContainer) {
        super(bindingComponent, root, localFieldCount);
        // Final and non-null, so a subclass must pass the mapped container here.
        this.targetContainer = targetContainer;
    }

    /**
     * Set the Data for the Variable {@code item}.
     * @param item New data to be set.
     */
    public abstract void setItem(@Nullable DailyTargetBatch item);
}
