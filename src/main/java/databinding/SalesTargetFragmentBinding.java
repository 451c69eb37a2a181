/*
 * Drives the sales target screen from two variables. The first is the tourPlan view model, whose
 * title LiveData sits in observable slot 0 and fills tvTitle. The second is the loading flag,
 * which toggles the no-data text. Each setter writes its field, sets its own dirty bit and
 * requests a rebind. executeBindings then redraws only the parts whose mask matches; the row
 * container llRoot is mapped but not touched by the binding.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.dashboard2.TourPlanFormBinding;
import app.sales.target.SalesTargetViewModel2;
import app.sales.target.TargetTabsViewModel;

/**
 * Binding of sales_target_fragment, built by the mapper for the layout. The title shows the
 * {@code tourPlan} view model's title LiveData; {@link #llRoot} takes the rows the fragment
 * inflates; the no-data text shows while {@code loading} is true, which the fragment sets while
 * its list is null or empty. {@code tourPlanDetail} is held but not shown.
 */
public class SalesTargetFragmentBinding extends TourPlanFormBinding {

    // views
    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    private final TextView noDataText;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Title LiveData
     * <br>
     * Bit 1 - Object Data 'tourPlan'
     * <br>
     * Bit 2 - Object Data 'tourPlanDetail'
     * <br>
     * Bit 3 - Boolean Data 'loading'
     * <br>
     * Bit 4 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public SalesTargetFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four slots: the root, the title, the no-data text and the row container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private SalesTargetFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is the title LiveData.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[3]
                , (TextView) bindings[1]
        );
        // Slots 1 and 3 go to the base class; slots 0 and 2 are kept here.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        this.noDataText = (TextView) bindings[2];
        this.noDataText.setTag(null);
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLoading(boolean loading) {
        // Bit 3 is in mask 0x18 only, so just the no-data text is redone.
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(148);
        super.requestRebind();
    }

    @Override
    public void setTourPlanDetail(@Nullable TargetTabsViewModel tourPlanDetail) {
        this.tourPlanDetail = tourPlanDetail;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(147);
        super.requestRebind();
    }

    @Override
    public void setTourPlan(@Nullable SalesTargetViewModel2 tourPlan) {
        // Bit 1 is in mask 0x13, so a new view model registers its title LiveData again and
        // redraws the title.
        this.tourPlan = tourPlan;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(146);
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
            // Bit 4 alone passes both masks, so a full pass redraws the title and the no-data
            // text.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field id 0, a new title value, is accepted; it marks bit 0 for the
        // title block.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        SalesTargetViewModel2 tourPlan = this.tourPlan;
        // Mask 0x13 is the title LiveData, a new view model and invalidate-all.
        if ((flags & 0x13L) != 0) {
            // A null view model passes a null LiveData, which drops any earlier title registration
            // and clears the title.
            LiveData<String> titleData = tourPlan != null ? tourPlan.getTitle() : null;
            updateLiveDataRegistration(0, titleData);
            this.tvTitle.setText(titleData != null ? titleData.getValue() : null);
        }
        // Mask 0x18 covers a new loading value or invalidate-all. For example, loading true shows
        // the text, and false hides it with GONE so it takes no space.
        if ((flags & 0x18L) != 0) {
            this.noDataText.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
