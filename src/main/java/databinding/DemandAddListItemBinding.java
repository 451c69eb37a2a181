/*
 * Maps the twelve view slots of one demand row into the BrareZaDetailBinding fields and writes the
 * row's five captions from the product held by the bound detail. A screen calls setBrareZaDetail,
 * which marks bit 0 dirty and asks for a rebind. The scheduled executeBindings then reads the
 * detail's product once and writes the name, the code and the three unit captions together. The
 * three inputs, the two containers and the divider are only mapped and untagged here; nothing in
 * this class writes to them.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.dashboard2.BrareZaDetailBinding;

import com.dalveno.generic.dto.BrareZaDetailDTO;
import com.dalveno.generic.dto.ProductDTO;

/**
 * Binds demand_add_list_item, one product row of a project demand: the product's name and code,
 * and the quantity in units, packs and volume, each input captioned with its measurement unit.
 * The fragment fills the three inputs itself.
 */
public class DemandAddListItemBinding extends BrareZaDetailBinding {

    // Binding Objects
    private final LinearLayout rootLayout;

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
     * Bit 0 - Object Data 'brareZaDetail'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public DemandAddListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 12 entries, with slot 0 the
        // root LinearLayout. The private constructor casts each slot to its view type, so a layout
        // whose view at a slot has another type fails there with a ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DemandAddListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 1 name, 2 code, 3 unit input, 4 unit caption, 5 pack container, 6 pack input,
        // 7 pack caption, 8 volume container, 9 volume input, 10 volume caption, 11 divider.
        super(bindingComponent, root, 0
                , (EditText) bindings[6]
                , (EditText) bindings[3]
                , (EditText) bindings[9]
                , (View) bindings[11]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[10]
        );
        // Slot 0 is kept only here, as the binding's root. Each view then has its tag cleared,
        // dropping the marker that mapBindings used to find it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quantityInput.setTag(null);
        this.priceInput.setTag(null);
        this.remarkInput.setTag(null);
        this.divider.setTag(null);
        this.containerOne.setTag(null);
        this.containerTwo.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.totalView.setTag(null);
        this.unitView.setTag(null);
        this.statusView.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll schedules the first
        // pass, so the captions are written even if no detail is ever set.
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because bit 1 alone makes the mask in
            // executeBindings match: 2 & 3 is 2.
            dirtyFlags = 2L;
        }
        requestRebind();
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
    public void setBrareZaDetail(@Nullable BrareZaDetailDTO brareZaDetail) {
        // Setting the same detail again still marks it dirty, because nothing compares the old and
        // new values.
        this.brareZaDetail = brareZaDetail;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Observers hear of the change through its property id, and then a rebind is scheduled;
        // several setter calls before the pass only OR the same bit, so one pass covers them.
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observable fields, so no field change can ever ask for
        // a rebind.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets its bit again and gets a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BrareZaDetailDTO detail = this.brareZaDetail;
        String name = null;
        String code = null;
        String unitCaption = null;
        String packCaption = null;
        String volumeCaption = null;
        // Mask 3 is the detail and invalidate-all. A detail without a product shows empty texts.
        if ((dirtyFlags & 3L) != 0) {
            // All five views are written on every matching pass. A row rebound from a detail with
            // a product to one without therefore gets null for every caption rather than keeping
            // the old texts.
            ProductDTO product = detail != null ? detail.getProduct() : null;
            if (product != null) {
                name = product.getName();
                code = product.getCode();
                unitCaption = product.getMeasurementUnitForUnit();
                packCaption = product.getMeasurementUnitForPack();
                volumeCaption = product.getMeasurementUnit();
            }
            ViewBinder.setPlainText(this.labelView, name);
            ViewBinder.setPlainText(this.valueView, code);
            ViewBinder.setPlainText(this.unitView, unitCaption);
            ViewBinder.setPlainText(this.totalView, packCaption);
            ViewBinder.setPlainText(this.statusView, volumeCaption);
        }
    }
}
