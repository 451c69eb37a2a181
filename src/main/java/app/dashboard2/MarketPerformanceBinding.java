/*
 * Binds a market performance layout. The constructor maps four text views by id into a 5-slot
 * array, hands them to the base class and clears the root's tag. There are no observed fields
 * (local field count 0), so onFieldChange always returns false. executeBindings only clears the
 * pending flag, which makes hasPendingBindings report false after each pass.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

public class MarketPerformanceBinding extends MarketPerformanceBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are found by id and slot 0 holds the root, giving the 5 entries requested
        // from mapBindings.
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.tv_market, 2);
        sViewsWithIds.put(R.id.sales, 3);
        sViewsWithIds.put(R.id.tv_collection, 4);
    }
    // views
    private final android.widget.LinearLayout root;

    public MarketPerformanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    private MarketPerformanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x2, so hasPendingBindings reports true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's initial -1 with the single all-inputs bit before requesting
                // the rebind.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    private long dirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDto(@Nullable com.dalveno.generic.dto.MarketDailySalesAndCollectionPerformanceDTO Dto) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that hasPendingBindings reads makes it report false
            // once this pass has run.
            this.dirtyFlags = 0;
        }
    }

}
