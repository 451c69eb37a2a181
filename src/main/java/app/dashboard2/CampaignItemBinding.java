/*
 * Abstract data-binding base for an offer row, with two bound variables of the same OrderOfferDTO
 * type and an abstract setter for each. They are separate fields, so a value set through setItem
 * is not seen by expressions that read offer, and the reverse. A screen must set the name its
 * layout reads.
 */
package app.dashboard2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.OrderOfferDTO;

/**
 * Base class for one campaign (offer) row of an order or invoice.
 */
public abstract class CampaignItemBinding extends ViewDataBinding {

    /**
     * Data type - OrderOfferDTO
     */
    protected OrderOfferDTO offer;
    /**
     * Data type - OrderOfferDTO
     */
    protected OrderOfferDTO item;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected CampaignItemBinding(Object bindingComponent, View root, int localFieldCount) {
        // Holds no views of its own; everything is passed on to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Set the Data for the Variable {@code offer}.
     * @param offer New data to be set.
     */
    public abstract void setOffer(@Nullable OrderOfferDTO offer);

    /**
     * Set the Data for the Variable {@code item}. The order details screen sets the offer under
     * this name; the preview dialog and the invoice details screen use {@code offer}.
     * @param item New data to be set.
     */
    public abstract void setItem(@Nullable OrderOfferDTO item);

}
