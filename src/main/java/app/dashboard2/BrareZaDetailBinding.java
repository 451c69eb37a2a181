package app.dashboard2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.BrareZaDetailDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class BrareZaDetailBinding extends ViewDataBinding {

    // Binding Objects
    public final EditText quantityInput;
    public final EditText priceInput;
    public final EditText remarkInput;
    public final View divider;
    public final LinearLayout containerOne;
    public final LinearLayout containerTwo;
    public final TextView labelView;
    public final TextView valueView;
    public final TextView totalView;
    public final TextView unitView;
    public final TextView statusView;

    /**
     * Data type - BrareZaDetailDTO
     */
    protected BrareZaDetailDTO brareZaDetail;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected BrareZaDetailBinding(Object bindingComponent, View root, int localFieldCount
            , EditText quantityInput
            , EditText priceInput
            , EditText remarkInput
            , View divider
            , LinearLayout containerOne
            , LinearLayout containerTwo
            , TextView labelView
            , TextView valueView
            , TextView totalView
            , TextView unitView
            , TextView statusView
    ) {
        // The eleven views are stored in the order received. Several share a type (three
        // EditTexts, four TextViews, two LinearLayouts), so a swapped argument still compiles but
        // binds the wrong view.
        super(bindingComponent, root, localFieldCount);
        this.quantityInput = quantityInput;
        this.priceInput = priceInput;
        this.remarkInput = remarkInput;
        this.divider = divider;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.labelView = labelView;
        this.valueView = valueView;
        this.totalView = totalView;
        this.unitView = unitView;
        this.statusView = statusView;
    }

    /**
     * Set the Data for the Variable {@code brareZaDetail}.
     * @param brareZaDetail New data to be set.
     */
    public abstract void setBrareZaDetail(@Nullable BrareZaDetailDTO brareZaDetail);

}
