/*
 * Holds the six views of a target screen with three list sections, each a LinearLayout paired with
 * a title TextView. It also holds three empty flags and two view models that concrete bindings
 * receive through abstract setters. The base class stores the views once in its constructor and
 * keeps variable values in protected fields; a subclass decides how each value reaches the views.
 * The lists are plain LinearLayouts, not adapters, so rows are added as child views.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.sales.target.TargetTabsViewModel;
import app.sales.target.VelviRenViewModel;

/**
 * Base class for the market target screen (market_target_fragment): three sections, market-wise,
 * product-group-wise and product-wise, each a title and a list that VelviRenFragment fills with
 * rows. Each section has its own empty flag.
 */
public abstract class FragmentVelviRenBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout llProductGroupTargetList;
    @NonNull
    public final LinearLayout llProductTargetList;
    /**
     * Market-wise list; its empty state is velviRenEmpty, while the product group and product
     * lists pair with productGroupTargetEmpty and productTargetEmpty.
     */
    @NonNull
    public final LinearLayout llVelviRenList;
    @NonNull
    public final TextView tvMarketWiseTitle;
    @NonNull
    public final TextView tvProductGroupWiseTitle;
    @NonNull
    public final TextView tvProductWiseTitle;

    /**
     * Data type - boolean
     */
    protected boolean velviRenEmpty;
    /**
     * Data type - boolean
     */
    protected boolean productGroupTargetEmpty;
    /**
     * Data type - boolean
     */
    protected boolean productTargetEmpty;
    /**
     * Data type - VelviRenViewModel
     */
    protected VelviRenViewModel viewModel;
    /**
     * Data type - TargetTabsViewModel
     */
    protected TargetTabsViewModel targetTabsViewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected FragmentVelviRenBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llProductGroupTargetList
            , LinearLayout llProductTargetList
            , LinearLayout llVelviRenList
            , TextView tvMarketWiseTitle
            , TextView tvProductGroupWiseTitle
            , TextView tvProductWiseTitle
    ) {
        // localFieldCount is passed straight through; it is the number of observable slots the
        // concrete binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.llProductGroupTargetList = llProductGroupTargetList;
        this.llProductTargetList = llProductTargetList;
        this.llVelviRenList = llVelviRenList;
        this.tvMarketWiseTitle = tvMarketWiseTitle;
        this.tvProductGroupWiseTitle = tvProductGroupWiseTitle;
        // The constructor order differs from the screen order: the lists come first as product
        // group, product, then market-wise, followed by the three titles as market, product group,
        // product. Same-typed arguments swapped by mistake still compile and bind the wrong view,
        // so a subclass must follow this exact order.
        this.tvProductWiseTitle = tvProductWiseTitle;
    }

    /**
     * Set the Data for the Variable {@code velviRenEmpty}: true when the market-wise list is empty.
     * @param velviRenEmpty New data to be set.
     */
    public abstract void setVelviRenEmpty(boolean velviRenEmpty);

    /**
     * Set the Data for the Variable {@code productGroupTargetEmpty}.
     * @param productGroupTargetEmpty New data to be set.
     */
    public abstract void setProductGroupTargetEmpty(boolean productGroupTargetEmpty);

    /**
     * Set the Data for the Variable {@code productTargetEmpty}.
     * @param productTargetEmpty New data to be set.
     */
    public abstract void setProductTargetEmpty(boolean productTargetEmpty);

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable VelviRenViewModel viewModel);

    /**
     * Set the Data for the Variable {@code targetTabsViewModel}.
     * @param targetTabsViewModel New data to be set.
     */
    public abstract void setTargetTabsViewModel(@Nullable TargetTabsViewModel targetTabsViewModel);

}
