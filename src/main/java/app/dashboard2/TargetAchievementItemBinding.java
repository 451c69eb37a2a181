/*
 * Abstract binding for one target and achievement card: two LinearLayouts fixed at construction,
 * and three protected variables, a flag and two strings, that a subclass fills through its
 * setters.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding a target and achievement row is used through: a header, an optional product line,
 * and the two blocks the adapters fill with primary and secondary achievement rows.
 */
public abstract class TargetAchievementItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutPrimary;

    @NonNull
    public final LinearLayout layoutSecondary;

    /**
     * As Java's default, showProduct is false until setShowProduct is called, and both strings
     * start as null.
     */
    protected boolean showProduct;

    protected String headerInfo;

    protected String productInfo;

    protected TargetAchievementItemBinding(Object bindingComponent, View root, int localFieldCount,
                                           LinearLayout layoutPrimary, LinearLayout layoutSecondary) {
        super(bindingComponent, root, localFieldCount);
        this.layoutPrimary = layoutPrimary;
        this.layoutSecondary = layoutSecondary;
    }

    public abstract void setShowProduct(boolean showProduct);

    /**
     * setDistributorInfo writes the headerInfo variable; the setter and the field have different
     * names, so look for both when changing the header.
     */
    public abstract void setDistributorInfo(@Nullable String headerInfo);

    public abstract void setProductInfo(@Nullable String productInfo);
}
