/*
 * Fills one row with up to three identifying lines and an achievement summary, drawn from five
 * values: a market, a product, a title, a target and an achieved amount. Each setter stores its
 * value in a protected field, marks its own bit, notifies the property and requests a rebind.
 * executeBindings takes and clears the flags, builds the market and product lines as name-and-code
 * strings, formats both amounts with NumberFormatter and works out how far the bar fills. It then
 * shows, hides and fills only the views whose bit, or the invalidate-all bit 5, is set. tvMarket
 * is the only view exposed publicly.
 */
package databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.linnex.R;

/**
 * Binding of target_list_item, one row of the sales target screen: the market, the product or a
 * title, whichever the row has, then "achieved vs target" and a progress bar.
 */
public class TargetListItemBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextView tvMarket;
    private final LinearLayout rootLayout;
    private final TextView tvProduct;
    private final TextView tvTitle;
    private final TextView tvAchievement;
    private final ProgressBar progressBar;

    /**
     * Data type - MarketDTO
     */
    protected MarketDTO market;
    /**
     * Data type - ProductDTO
     */
    protected ProductDTO product;
    /**
     * Data type - String
     */
    protected String title;
    /**
     * Data type - Double
     */
    protected Double target;
    /**
     * Data type - Double
     */
    protected Double achieved;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - MarketDTO 'market'
     * <br>
     * Bit 1 - ProductDTO 'product'
     * <br>
     * Bit 2 - String 'title'
     * <br>
     * Bit 3 - Double 'target'
     * <br>
     * Bit 4 - Double 'achieved'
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
    public TargetListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, market, product, title, achievement text and progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TargetListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMarket = (TextView) bindings[1];
        this.tvMarket.setTag(null);
        this.tvProduct = (TextView) bindings[2];
        this.tvProduct.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.tvAchievement = (TextView) bindings[4];
        this.tvAchievement.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code market}. Null hides the market line.
     * @param market New data to be set.
     */
    public void setMarket(@Nullable MarketDTO market) {
        // Marks bit 0 only. The market line is rebuilt from the field in the next pass, so several
        // setter calls before that pass collapse into one redraw.
        this.market = market;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code product}. Null hides the product line.
     * @param product New data to be set.
     */
    public void setProduct(@Nullable ProductDTO product) {
        this.product = product;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code title}. A blank title hides the title line.
     * @param title New data to be set.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code target}.
     * @param target New data to be set.
     */
    public void setTarget(@Nullable Double target) {
        // target and achieved share one redraw. Bit 3 and bit 4 both fall in the mask 0x38, so
        // changing either one reformats the text and recomputes the bar from both fields.
        this.target = target;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code achieved}.
     * @param achieved New data to be set.
     */
    public void setAchieved(@Nullable Double achieved) {
        this.achieved = achieved;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(75);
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
            // The flags are taken and reset under the lock and the views are updated outside it,
            // so a setter that runs mid-pass sets a bit for the following pass.
            this.dirtyFlags = 0;
        }
        // The context resolves the string resources used to format the lines.
        Context context = getRoot().getContext();
        MarketDTO market = this.market;
        ProductDTO product = this.product;
        String title = this.title;
        String marketText = null;
        String productText = null;
        String achievementText = null;
        int progressPercent = 0;
        // Mask 0x21 is bits 0 and 5. With a null market the text stays null and the line is hidden
        // below; otherwise the text is built from the market name and code.
        if ((dirtyFlags & 0x21L) != 0 && market != null) {
            marketText = UiHelper.formatResourceWithTwoStrings(context, R.string.common_name_and_code_tv,
                    market.getMarketName(), market.getMarketCode());
        }
        // Follows the same pattern as the market line, with mask 0x22, using the product name and
        // code.
        if ((dirtyFlags & 0x22L) != 0 && product != null) {
            productText = UiHelper.formatResourceWithTwoStrings(context, R.string.common_name_and_code_tv,
                    product.getName(), product.getCode());
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Null figures print as 0.00. The bar is achieved / target capped at 100, and 0 for a
            // zero or missing target: 50 of 200 fills 25.
            achievementText = UiHelper.formatResourceWithTwoStrings(context, R.string.achievement_vs_target_tv,
                    NumberFormatter.formatIndianCurrency(this.achieved),
                    NumberFormatter.formatIndianCurrency(this.target));
            double target = ViewDataBinding.safeUnbox(this.target);
            // More cases: achieved 300 of target 200 gives 1.5, which is capped to 1 and fills
            // 100; achieved -10 of 200 gives -0.05, which is raised to 0; a null achieved unboxes
            // to 0.
            double ratio = target != 0 ? ViewDataBinding.safeUnbox(this.achieved) / target : 0;
            progressPercent = (int) Math.round(Math.max(0, Math.min(ratio, 1)) * 100);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Visibility follows the same null test that decided marketText.
            ViewBinder.setVisibleIf(this.tvMarket, market != null);
            ViewBinder.setPlainText(this.tvMarket, marketText);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            ViewBinder.setVisibleIf(this.tvProduct, product != null);
            ViewBinder.setPlainText(this.tvProduct, productText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Unlike the market and product lines, the title line is kept or hidden by
            // CommonUtils.isValidText rather than by a null test, and the title is shown as given,
            // with no formatting.
            ViewBinder.setVisibleIf(this.tvTitle, CommonUtils.isValidText(title));
            ViewBinder.setPlainText(this.tvTitle, title);
        }
        // The text and the bar are redrawn together, from the values computed above under the same
        // mask.
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBinder.setPlainText(this.tvAchievement, achievementText);
            this.progressBar.setProgress(progressPercent);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 is in every mask, so the first pass hides the lines no setter has filled.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

}
