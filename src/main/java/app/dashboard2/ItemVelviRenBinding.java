/*
 * Holds the name view of a target row and five variables that a concrete binding receives through
 * abstract setters: market, product, product group, target and achievement. Only the market name
 * is exposed as a view, so outside code can restyle it but must set every other figure through the
 * setters. target and achievement are boxed Doubles, so a row can be given null where no figure
 * exists.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductGroupDTO;

/**
 * Base class for one row of the market target screen (market_target_list_item): the market, the
 * product group or product of product-wise rows, and the target and achievement figures.
 */
public abstract class ItemVelviRenBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView tvMarketName;

    /**
     * Data type - MarketDTO
     */
    protected MarketDTO market;
    /**
     * Data type - ProductDTO
     */
    protected ProductDTO product;
    /**
     * Data type - ProductGroupDTO
     */
    protected ProductGroupDTO productGroup;
    /**
     * Data type - Double
     */
    protected Double target;
    /**
     * Data type - Double
     */
    protected Double achievement;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected ItemVelviRenBinding(Object bindingComponent, View root, int localFieldCount
            , TextView tvMarketName
    ) {
        // VelviRenFragment styles tvMarketName as a link when the market's level is known locally.
        super(bindingComponent, root, localFieldCount);
        // The only view field, final and non-null; a subclass must pass the mapped name view, and
        // nothing in this class reads it again.
        this.tvMarketName = tvMarketName;
    }

    /**
     * Set the Data for the Variable {@code market}.
     * @param market New data to be set.
     */
    public abstract void setMarket(@Nullable MarketDTO market);

    /**
     * Set the Data for the Variable {@code product}.
     * @param product New data to be set.
     */
    public abstract void setProduct(@Nullable ProductDTO product);

    /**
     * Set the Data for the Variable {@code productGroup}.
     * @param productGroup New data to be set.
     */
    public abstract void setProductGroup(@Nullable ProductGroupDTO productGroup);

    /**
     * Set the Data for the Variable {@code target}.
     * @param target New data to be set.
     */
    public abstract void setTarget(@Nullable Double target);

    /**
     * Set the Data for the Variable {@code achievement}.
     * @param achievement New data to be set.
     */
    public abstract void setAchievement(@Nullable Double achievement);

}
