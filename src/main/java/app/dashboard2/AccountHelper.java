/*
 * Abstract data-binding base for a date card. It keeps the root LinearLayout handed in by the
 * concrete binding and declares the date, active and title variables with abstract setters. The
 * subclass supplies the setter bodies, so how each value reaches the views is decided there.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import java.util.Calendar;

/**
 * Abstract base of the date_layout binding ({@link DateCardBinding}): a card with a title, a date
 * and an icon that shows while the card is active.
 */
public abstract class AccountHelper extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Data type - Calendar
     */
    @Nullable
    protected Calendar date;
    /**
     * Data type - boolean
     */
    protected boolean active;
    /**
     * Data type - String
     */
    @Nullable
    protected String title;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected AccountHelper(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
    ) {
        // The super call has to run first; after it, the final rootLayout is assigned once and
        // never changes.
        super(bindingComponent, root, localFieldCount);
        // The root view is stored as given; the constructor does not check it for null, and
        // @NonNull is only a lint hint.
        this.rootLayout = rootLayout;
    }

    /**
     * Set the Data for the Variable {@code date}.
     * @param date New data to be set.
     */
    public abstract void setDate(@Nullable Calendar date);

    /**
     * Set the Data for the Variable {@code active}.
     * @param active New data to be set.
     */
    public abstract void setActive(boolean active);

    /**
     * Set the Data for the Variable {@code title}.
     * @param title New data to be set.
     */
    public abstract void setTitle(@Nullable String title);

}
