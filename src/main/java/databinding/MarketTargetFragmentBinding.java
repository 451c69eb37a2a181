/*
 * Drives the market target screen: three sections, each with a container, a title, a row list and
 * a no-data line. Section visibility and titles come from six LiveData values on a
 * VelviRenViewModel, and the no-data lines from three plain booleans. The setters store a value,
 * set their own dirty bit and request a rebind. The LiveData values reach this class through
 * onFieldChange, which turns a change in slot 0 to 5 into bits 0 to 5. executeBindings takes and
 * clears all bits under the lock, re-fetches and re-registers each LiveData whose own bit, the
 * view-model bit or the invalidate-all bit is set, and then writes only the views whose bits are
 * set. The row lists themselves go to the superclass and are never filled here.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.ViewBinder;
import app.dashboard2.FragmentVelviRenBinding;
import app.sales.target.TargetTabsViewModel;
import app.sales.target.VelviRenViewModel;

import com.dalveno.linnex.BR;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * The market target screen: the market-wise, product-group-wise and product-wise sections. Each
 * section shows while the view model enables it for the selected type, with the view model's title
 * above the rows and a no-data line while its empty flag is set.
 */
public class MarketTargetFragmentBinding extends FragmentVelviRenBinding {

    // Binding Objects
    private final ScrollView rootView;
    /**
     * The three section containers and three no-data lines are kept only in this class; the titles
     * and row lists are fields of the superclass.
     */
    private final LinearLayout marketSection;
    private final TextView marketEmptyText;
    private final LinearLayout productGroupSection;
    private final TextView productGroupEmptyText;
    private final LinearLayout productSection;
    private final TextView productEmptyText;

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
     * Bit 0 - viewModel.getMarketWiseEnabled()
     * <br>
     * Bit 1 - viewModel.getProductGroupWiseEnabled()
     * <br>
     * Bit 2 - viewModel.getProductWiseEnabled()
     * <br>
     * Bit 3 - viewModel.getMarketTitle()
     * <br>
     * Bit 4 - viewModel.getProductGroupTitle()
     * <br>
     * Bit 5 - viewModel.getProductTitle()
     * <br>
     * Bit 6 - Data 'velviRenEmpty'
     * <br>
     * Bit 7 - Data 'productGroupTargetEmpty'
     * <br>
     * Bit 8 - Data 'productTargetEmpty'
     * <br>
     * Bit 9 - Data 'viewModel'
     * <br>
     * Bit 10 - Data 'targetTabsViewModel'
     * <br>
     * Bit 11 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public MarketTargetFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root; then per section (market 1-4, product group 5-8, product 9-12) the section, its title, its rows and its no-data line.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MarketTargetFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observable slots, matching localFieldId 0 to 5 in onFieldChange.
        // Slots 2, 6 and 10 (the titles) and slots 3, 7 and 11 (the row lists) go to the
        // superclass.
        super(bindingComponent, root, 6, (LinearLayout) bindings[7], (LinearLayout) bindings[11], (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[10]);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.marketSection = (LinearLayout) bindings[1];
        this.marketSection.setTag(null);
        this.tvMarketWiseTitle.setTag(null);
        this.llVelviRenList.setTag(null);
        this.marketEmptyText = (TextView) bindings[4];
        this.marketEmptyText.setTag(null);
        this.productGroupSection = (LinearLayout) bindings[5];
        this.productGroupSection.setTag(null);
        this.tvProductGroupWiseTitle.setTag(null);
        this.llProductGroupTargetList.setTag(null);
        this.productGroupEmptyText = (TextView) bindings[8];
        this.productGroupEmptyText.setTag(null);
        this.productSection = (LinearLayout) bindings[9];
        this.productSection.setTag(null);
        this.tvProductWiseTitle.setTag(null);
        this.llProductTargetList.setTag(null);
        this.productEmptyText = (TextView) bindings[12];
        this.productEmptyText.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 11 and requests the first pass. That pass fetches and registers
        // all six LiveData values; before it runs, no LiveData is observed.
        invalidateAll();
    }

    /**
     * Each onChange helper reacts only to BR._all, the id a LiveData change arrives with, and
     * marks just its own bit. Returning true tells the base class that a rebind is needed.
     */
    private boolean onChangeMarketWiseEnabled(LiveData<Boolean> marketWiseEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductGroupWiseEnabled(LiveData<Boolean> productGroupWiseEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductWiseEnabled(LiveData<Boolean> productWiseEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Title changes mark bits 3 to 5, and each bit is picked up only by the matching title's mask
     * in executeBindings, so a new market title rewrites just that one TextView.
     */
    private boolean onChangeMarketTitle(LiveData<String> marketTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductGroupTitle(LiveData<String> productGroupTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductTitle(LiveData<String> productTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Any id
        // outside 0 to 5 falls through and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMarketWiseEnabled((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeProductGroupWiseEnabled((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeProductWiseEnabled((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeMarketTitle((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeProductGroupTitle((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeProductTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setVelviRenEmpty(boolean velviRenEmpty) {
        // The empty flags are plain values with no observer. Only this setter marks bit 6, and the
        // market no-data line changes only on the next pass.
        this.velviRenEmpty = velviRenEmpty;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(202);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setProductGroupTargetEmpty(boolean productGroupTargetEmpty) {
        this.productGroupTargetEmpty = productGroupTargetEmpty;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(203);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setProductTargetEmpty(boolean productTargetEmpty) {
        this.productTargetEmpty = productTargetEmpty;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(204);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable VelviRenViewModel viewModel) {
        // A new view model sets bit 9, which lies inside all six LiveData masks. Every LiveData is
        // therefore fetched again from it and its slot re-registered. A null view model leaves
        // every slot with null and every value null.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setTargetTabsViewModel(@Nullable TargetTabsViewModel targetTabsViewModel) {
        // Bit 10 is set and a rebind is requested, but no mask in executeBindings contains that
        // bit, so this call on its own redraws nothing.
        this.targetTabsViewModel = targetTabsViewModel;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(201);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the bits under the lock lets a LiveData change or a setter call
            // during the pass mark bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VelviRenViewModel viewModel = this.viewModel;
        // The three empty flags are read on every pass, but each is drawn only when its own bit or
        // the invalidate-all bit is set.
        boolean velviRenEmpty = this.velviRenEmpty;
        boolean productGroupTargetEmpty = this.productGroupTargetEmpty;
        boolean productTargetEmpty = this.productTargetEmpty;
        Boolean marketWiseEnabled = null;
        Boolean productGroupWiseEnabled = null;
        Boolean productWiseEnabled = null;
        String marketTitle = null;
        String productGroupTitle = null;
        String productTitle = null;
        // Each LiveData is fetched again with a new view model (bit 9) or on invalidate-all (bit 11)
        // and registered in its slot, so that a later value marks only its own bit. The enabled flags
        // have no value until the view model's type is set, and then every section stays hidden.
        if ((dirtyFlags & 0xa01L) != 0) {
            // Example: after setViewModel the bits are 0x200, and 0x200 & 0xa01 is non-zero, so
            // this block runs. A later marketWiseEnabled change brings only 0x1, which reruns this
            // block and its visibility write and nothing else.
            LiveData<Boolean> marketWiseEnabledData = viewModel != null ? viewModel.getMarketWiseEnabled() : null;
            updateLiveDataRegistration(0, marketWiseEnabledData);
            marketWiseEnabled = marketWiseEnabledData != null ? marketWiseEnabledData.getValue() : null;
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            LiveData<Boolean> productGroupWiseEnabledData = viewModel != null ? viewModel.getProductGroupWiseEnabled() : null;
            updateLiveDataRegistration(1, productGroupWiseEnabledData);
            productGroupWiseEnabled = productGroupWiseEnabledData != null ? productGroupWiseEnabledData.getValue() : null;
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            LiveData<Boolean> productWiseEnabledData = viewModel != null ? viewModel.getProductWiseEnabled() : null;
            updateLiveDataRegistration(2, productWiseEnabledData);
            productWiseEnabled = productWiseEnabledData != null ? productWiseEnabledData.getValue() : null;
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            LiveData<String> marketTitleData = viewModel != null ? viewModel.getMarketTitle() : null;
            updateLiveDataRegistration(3, marketTitleData);
            marketTitle = marketTitleData != null ? marketTitleData.getValue() : null;
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            LiveData<String> productGroupTitleData = viewModel != null ? viewModel.getProductGroupTitle() : null;
            updateLiveDataRegistration(4, productGroupTitleData);
            productGroupTitle = productGroupTitleData != null ? productGroupTitleData.getValue() : null;
        }
        if ((dirtyFlags & 0xa20L) != 0) {
            LiveData<String> productTitleData = viewModel != null ? viewModel.getProductTitle() : null;
            updateLiveDataRegistration(5, productTitleData);
            productTitle = productTitleData != null ? productTitleData.getValue() : null;
        }
        // Views are written after all values are read, under the same masks as the reads. A view
        // is therefore touched only in a pass that fetched its value; otherwise its local stays
        // null and is never used.
        if ((dirtyFlags & 0xa01L) != 0) {
            ViewBinder.setVisibleIf(this.marketSection, marketWiseEnabled);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            ViewBinder.setVisibleIf(this.productGroupSection, productGroupWiseEnabled);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            ViewBinder.setVisibleIf(this.productSection, productWiseEnabled);
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            // A title LiveData with no value yet passes null here.
            ViewBinder.setPlainText(this.tvMarketWiseTitle, marketTitle);
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            ViewBinder.setPlainText(this.tvProductGroupWiseTitle, productGroupTitle);
        }
        if ((dirtyFlags & 0xa20L) != 0) {
            ViewBinder.setPlainText(this.tvProductWiseTitle, productTitle);
        }
        if ((dirtyFlags & 0x840L) != 0) {
            // Masks 0x840, 0x880 and 0x900 leave out bit 9, so a new view model never touches the
            // no-data lines; only their own setter or invalidate-all does. For example,
            // setProductTargetEmpty(true) sets 0x100, which matches only 0x900.
            ViewBinder.setVisibleIf(this.marketEmptyText, velviRenEmpty);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            ViewBinder.setVisibleIf(this.productGroupEmptyText, productGroupTargetEmpty);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            ViewBinder.setVisibleIf(this.productEmptyText, productTargetEmpty);
        }
        // targetTabsViewModel (bit 10) is kept for the screen; nothing of it is drawn here.
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction, through any setter or LiveData change, until
            // executeBindings clears the bits.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 11 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }
}
