/*
 * Declares the abstract binding for one row of the daily sales and collection report: four text
 * views handed in by a subclass, and a protected dto field that the subclass's setDto fills. The
 * views are final and set once in the constructor, so they stay fixed for the binding's life. The
 * dto may be replaced, or set to null, any number of times.
 */
package app.dashboard2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.MarketDailySalesAndCollectionPerformanceDTO;

/**
 * Base class for one row of the daily sales and collection report
 * (user_sales_and_collection_report_list_item): date, market, sales and collection.
 */
public abstract class MarketPerformanceBaseBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView sales;
    @NonNull
    public final TextView tvCollection;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvMarket;

    /**
     * Data type - MarketDailySalesAndCollectionPerformanceDTO
     */
    protected MarketDailySalesAndCollectionPerformanceDTO dto;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected MarketPerformanceBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView sales
            , TextView tvCollection
            , TextView tvDate
            , TextView tvMarket
    ) {
        // MarketPerformanceBinding passes the views found by id in slots 3, 4, 1 and 2.
        super(bindingComponent, root, localFieldCount);
        // The constructor takes the views in the order sales, collection, date, market and stores
        // each under its own name, so passing them in another order would put figures under the
        // wrong heading.
        this.sales = sales;
        this.tvCollection = tvCollection;
        this.tvDate = tvDate;
        this.tvMarket = tvMarket;
    }

    /**
     * Set the Data for the Variable {@code dto}.
     * @param dto New data to be set.
     */
    public abstract void setDto(@Nullable MarketDailySalesAndCollectionPerformanceDTO dto);

}
