/*
 * Fills one row of the market target list from five independent variables: a market, an optional
 * product or product group, a target and an achievement. Each setter stores its value, sets one
 * dirty bit and requests a rebind. executeBindings takes and clears the bits under the lock. It
 * then recomputes each of three groups (the market name, the item line, or the three numbers) only
 * when one of that group's bits or the invalidate-all bit is set. All group values are computed
 * first and written afterwards, so each view is written only in a pass that also computed its
 * value.
 */
package databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.common.UiHelper;
import app.dashboard2.ItemVelviRenBinding;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductGroupDTO;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One row of the market target screen: the market's name, under it the product or product group
 * of the row when it has one, then the target, the achievement and the achieved percentage.
 */
public class MarketTargetListItemBinding extends ItemVelviRenBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * itemNameText is both filled and shown or hidden. The market name view belongs to the
     * superclass as tvMarketName.
     */
    private final TextView itemNameText;
    private final TextView targetText;
    private final TextView achievementText;
    private final TextView percentText;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views. Every bound view is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Data 'market'
     * <br>
     * Bit 1 - Data 'product'
     * <br>
     * Bit 2 - Data 'productGroup'
     * <br>
     * Bit 3 - Data 'target'
     * <br>
     * Bit 4 - Data 'achievement'
     * <br>
     * Bit 5 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public MarketTargetListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MarketTargetListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the superclass's tvMarketName; slots 2 to 5 hold the item line, target,
        // achievement and percentage kept here. The 0 means no observable fields, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMarketName.setTag(null);
        this.itemNameText = (TextView) bindings[2];
        this.itemNameText.setTag(null);
        this.targetText = (TextView) bindings[3];
        this.targetText.setTag(null);
        this.achievementText = (TextView) bindings[4];
        this.achievementText.setTag(null);
        this.percentText = (TextView) bindings[5];
        this.percentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setMarket(@Nullable MarketDTO market) {
        // Every setter sets its bit even for null, so passing null rewrites the matching views on
        // the next pass.
        this.market = market;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setProduct(@Nullable ProductDTO product) {
        this.product = product;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setProductGroup(@Nullable ProductGroupDTO productGroup) {
        this.productGroup = productGroup;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(205);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setTarget(@Nullable Double target) {
        // Target and achievement share mask 0x38, so changing either one recomputes all three
        // numbers, the percentage included.
        this.target = target;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setAchievement(@Nullable Double achievement) {
        this.achievement = achievement;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(206);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and zeroing the bits under the lock means a setter called during the pass
            // marks a bit for the next pass rather than being lost.
            this.dirtyFlags = 0;
        }
        MarketDTO market = this.market;
        ProductDTO product = this.product;
        ProductGroupDTO productGroup = this.productGroup;
        Double target = this.target;
        Double achievement = this.achievement;
        String marketName = null;
        String itemName = null;
        boolean itemShown = false;
        String targetValue = null;
        String achievementValue = null;
        String percentValue = null;
        // Mask 0x21 is bit 0 (market) plus bit 5 (invalidate all). A null market leaves the name
        // null, and that null is still written below.
        if ((dirtyFlags & 0x21L) != 0 && market != null) {
            marketName = market.getMarketName();
        }
        // Mask 0x26 is bits 1 and 2 plus bit 5. When both a product and a product group are set,
        // the product's name wins and the line is shown.
        if ((dirtyFlags & 0x26L) != 0) {
            // Product-wise rows carry a product and product-group-wise rows a product group; market-wise
            // rows carry neither and hide the line.
            if (product != null) {
                itemName = product.getName();
            } else if (productGroup != null) {
                itemName = productGroup.getName();
            }
            itemShown = product != null || productGroup != null;
        }
        // Mask 0x38 is bits 3 and 4 plus bit 5. Example: setTarget alone gives bits 0x8, so only
        // this group reruns, and the market name and item line stay as drawn.
        if ((dirtyFlags & 0x38L) != 0) {
            Context context = getRoot().getContext();
            targetValue = UiHelper.formatDouble(context, target);
            achievementValue = UiHelper.formatDouble(context, achievement);
            // The percentage needs a target above zero; otherwise it stays empty. Example: target 200
            // and achievement 50 give 25.
            Double percent = null;
            // A missing value, or a target of zero or below, leaves the percentage null, so no
            // division by zero happens. There is no upper cap: target 400 with achievement 500
            // gives 125.
            if (target != null && target > 0 && achievement != null) {
                percent = achievement * 100 / target;
            }
            percentValue = UiHelper.formattedPercentage(context, percent);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            ViewBinder.setPlainText(this.tvMarketName, marketName);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            ViewBinder.setPlainText(this.itemNameText, itemName);
            ViewBinder.setVisibleIf(this.itemNameText, itemShown);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBinder.setPlainText(this.targetText, targetValue);
            ViewBinder.setPlainText(this.achievementText, achievementValue);
            ViewBinder.setPlainText(this.percentText, percentValue);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // This is true from construction, through any setter, until executeBindings clears the
        // bits.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
