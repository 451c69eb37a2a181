package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for one unit row of a target-and-achievement card
 * (target_and_achievement_sub_list_item): the unit's title, the "achieved vs target" text and a
 * progress bar. VelviRenAdapter and SalesTargetAdapter build the rows; the two adapters name the
 * text and the progress differently, so each of these variables has two setters.
 */
public abstract class TargetAchievementSubItemBinding extends ViewDataBinding {

    /**
     * Data type - String
     */
    protected String title;
    /**
     * Data type - String, the achieved and target figures already formatted
     */
    protected String achievementText;
    /**
     * Data type - Double
     */
    protected Double achieved;
    /**
     * Data type - Double
     */
    protected Double target;
    /**
     * Data type - Double, achieved / target capped at 1
     */
    protected Double progress;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected TargetAchievementSubItemBinding(Object bindingComponent, View root, int localFieldCount) {
        // The adapters only set the variables and add the root to their container.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code title}.
     * @param title New data to be set.
     */
    public abstract void setTitle(@Nullable String title);

    /**
     * Set the Data for the Variable {@code achievementText}.
     * @param achievementText New data to be set.
     */
    public abstract void setAchievementText(@Nullable String achievementText);

    /**
     * Same variable as {@link #setAchievementText(String)}, under the name SalesTargetAdapter uses.
     * @param achievementVsTarget New data to be set.
     */
    public abstract void setAchievementVsTarget(@Nullable String achievementVsTarget);

    /**
     * Set the Data for the Variable {@code achieved}.
     * @param achieved New data to be set.
     */
    public abstract void setAchieved(@Nullable Double achieved);

    /**
     * Set the Data for the Variable {@code target}.
     * @param target New data to be set.
     */
    public abstract void setTarget(@Nullable Double target);

    /**
     * Set the Data for the Variable {@code progress}.
     * @param progress New data to be set.
     */
    public abstract void setProgress(@Nullable Double progress);

    /**
     * Same variable as {@link #setProgress(Double)}, under the name SalesTargetAdapter uses.
     * @param percentage New data to be set.
     */
    public abstract void setPercentage(@Nullable Double percentage);

}
