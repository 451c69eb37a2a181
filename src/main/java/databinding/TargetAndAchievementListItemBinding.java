/*
 * Binds three values of a list row: showProduct to whether the product text is shown, headerInfo
 * to the header text and productInfo to the product text. The primary and secondary blocks come
 * from the base class and are left untouched. Each setter stores its value, sets its own dirty
 * bit, notifies the property and requests a rebind. executeBindings then redraws only the views
 * whose bit, or the invalidate-all bit 3, is set. headerInfo is set through setDistributorInfo.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dashboard2.TargetAchievementItemBinding;

/**
 * Binding of target_and_achievement_list_item. Slot 1 is the header text, slot 2 the product
 * text, slots 3 and 4 the primary and secondary blocks.
 */
public class TargetAndAchievementListItemBinding extends TargetAchievementItemBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView headerText;
    @NonNull
    private final TextView productText;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - boolean Data 'showProduct'
     * <br>
     * Bit 1 - String Data 'headerInfo'
     * <br>
     * Bit 2 - String Data 'productInfo'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public TargetAndAchievementListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 header text, 2 product text, 3 primary block, 4 secondary block.
        // The casts below depend on this order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private TargetAndAchievementListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.productText = (TextView) bindings[2];
        this.productText.setTag(null);
        this.layoutPrimary.setTag(null);
        this.layoutSecondary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setShowProduct(boolean showProduct) {
        this.showProduct = showProduct;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(149);
        super.requestRebind();
    }

    @Override
    public void setDistributorInfo(@Nullable String headerInfo) {
        // Stores into headerInfo and marks bit 1, the bit that the header text's mask checks.
        this.headerInfo = headerInfo;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(150);
        super.requestRebind();
    }

    @Override
    public void setProductInfo(@Nullable String productInfo) {
        this.productInfo = productInfo;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Each mask pairs one variable's bit with bit 3: 0x9 is bits 0 and 3, 0xa is bits 1 and 3,
        // and 0xc is bits 2 and 3. After setProductInfo alone the flags are 0x4, so only the
        // product text is reset and its visibility stays as it was.
        if ((flags & 0x9L) != 0) {
            this.productText.setVisibility(showProduct ? View.VISIBLE : View.GONE);
        }
        if ((flags & 0xaL) != 0) {
            this.headerText.setText(headerInfo);
        }
        if ((flags & 0xcL) != 0) {
            this.productText.setText(productInfo);
        }
    }
}
