/*
 * Binds the order preview summary: six observables taken from OrderPreviewViewModel fill the
 * delivery date, transport and total views, and a plain call decides whether the transport block
 * shows. executeBindings fetches each observable only when its own bit or the model or invalidate
 * bit is set, registers it in a numbered slot, and writes only the views whose mask matches. A
 * later change of a registered observable reaches onFieldChange with that slot number, and the
 * per-field handlers turn it into one dirty bit and a new pass. setModel and invalidateAll set
 * bits 6 and 7, which every mask contains.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.ViewBinder;
import app.common.UiHelper;
import app.dashboard2.ButtonPairBinding;
import app.order2.OrderPreviewViewModel;

import com.dalveno.linnex.BR;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * The order preview dialog: the order lines (right container), the offers (left container), the
 * delivery date, the transport mode and cost, the total quantity and the total volume, then the
 * cancel (left) and confirm (right) buttons.
 */
public class OrderPreviewDialogFragmentBinding extends ButtonPairBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Slots 5 to 11 of the mapped array; the buttons and containers in slots 1 to 4 go to
     * ButtonPairBinding instead.
     */
    private final TextView deliveryDateText;
    private final LinearLayout transportLayout;
    private final TextView transportModeText;
    private final TextView transportCostText;
    private final LinearLayout totalQuantityLayout;
    private final TextView totalQuantityText;
    private final TextView totalVolumeText;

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
     * Bit 0 - model.getDeliveryDate2()
     * <br>
     * Bit 1 - model.getTransportModeName()
     * <br>
     * Bit 2 - model.getTransportCost2()
     * <br>
     * Bit 3 - model.getTotalAmount(), the total quantity
     * <br>
     * Bit 4 - model.getTotalVolume()
     * <br>
     * Bit 5 - model.getSingleProductFlag() LiveData
     * <br>
     * Bit 6 - Data 'model'
     * <br>
     * Bit 7 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public OrderPreviewDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 and 2 the buttons, 3 and 4 the containers, 5 to 11 the summary views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private OrderPreviewDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching cases 0 to 5 of onFieldChange and the
        // slot numbers used by updateRegistration and updateLiveDataRegistration.
        super(bindingComponent, root, 6, (Button) bindings[1], (Button) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The buttons and containers are reached through the inherited fields set by the super
        // call, so their tags are cleared here like the others.
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.leftContainer.setTag(null);
        this.rightContainer.setTag(null);
        this.deliveryDateText = (TextView) bindings[5];
        this.deliveryDateText.setTag(null);
        this.transportLayout = (LinearLayout) bindings[6];
        this.transportLayout.setTag(null);
        this.transportModeText = (TextView) bindings[7];
        this.transportModeText.setTag(null);
        this.transportCostText = (TextView) bindings[8];
        this.transportCostText.setTag(null);
        this.totalQuantityLayout = (LinearLayout) bindings[9];
        this.totalQuantityLayout.setTag(null);
        this.totalQuantityText = (TextView) bindings[10];
        this.totalQuantityText.setTag(null);
        this.totalVolumeText = (TextView) bindings[11];
        this.totalVolumeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object notice (BR._all) marks bit 0; any other field id returns false and
     * schedules nothing. ObservableField.set notifies with BR._all, so setting the delivery date
     * lands here.
     */
    private boolean onChangeDeliveryDate(ObservableField<String> deliveryDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 1, marking bit 1 so that only the transport mode text is re-read and
     * redrawn.
     */
    private boolean onChangeTransportModeName(ObservableField<String> transportModeName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTransportCost(ObservableField<Double> transportCost, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotalAmount(ObservableField<Double> totalAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotalVolume(ObservableField<Double> totalVolume, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds LiveData rather than an ObservableField; the library forwards each new value
     * here with BR._all as well, marking bit 5.
     */
    private boolean onChangeSingleProductFlag(LiveData<Boolean> singleProductFlag, int fieldId) {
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
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration in executeBindings; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeliveryDate((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTransportModeName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeTransportCost((ObservableField<Double>) object, fieldId);
            case 3 :
                return onChangeTotalAmount((ObservableField<Double>) object, fieldId);
            case 4 :
                return onChangeTotalVolume((ObservableField<Double>) object, fieldId);
            case 5 :
                return onChangeSingleProductFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setModel(@Nullable OrderPreviewViewModel model) {
        // Stores into the model field inherited from ButtonPairBinding. Bit 6 alone makes all six
        // observables be read again, because every mask in executeBindings includes 0x40.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(218);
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
            // Cleared under the lock so that a change notified during the pass sets a bit for the
            // next pass rather than being wiped.
            this.dirtyFlags = 0;
        }
        OrderPreviewViewModel model = this.model;
        String deliveryDate = null;
        String transportModeName = null;
        Double transportCost = null;
        Double totalAmount = null;
        Double totalVolume = null;
        // These locals stay null or false when their block is skipped; each write below uses the
        // same mask as its read, so a skipped value never blanks its view.
        boolean singleProduct = false;
        boolean transportShown = false;
        // Each observable is fetched again with a new model (bit 6) or on invalidate-all (bit 7) and
        // registered in its slot, so that a later change marks only its own bit.
        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableField<String> deliveryDateField = model != null ? model.getDeliveryDate2() : null;
            // With a null model the field is null; registering null drops the listener on the
            // previous model's field, so an old model no longer marks bits here.
            updateRegistration(0, deliveryDateField);
            deliveryDate = deliveryDateField != null ? deliveryDateField.get() : null;
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ObservableField<String> transportModeField = model != null ? model.getTransportModeName() : null;
            updateRegistration(1, transportModeField);
            transportModeName = transportModeField != null ? transportModeField.get() : null;
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ObservableField<Double> transportCostField = model != null ? model.getTransportCost2() : null;
            updateRegistration(2, transportCostField);
            transportCost = transportCostField != null ? transportCostField.get() : null;
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<Double> totalAmountField = model != null ? model.getTotalAmount() : null;
            updateRegistration(3, totalAmountField);
            totalAmount = totalAmountField != null ? totalAmountField.get() : null;
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ObservableField<Double> totalVolumeField = model != null ? model.getTotalVolume() : null;
            updateRegistration(4, totalVolumeField);
            totalVolume = totalVolumeField != null ? totalVolumeField.get() : null;
        }
        // Mask 0xe0 is bits 5, 6 and 7; a change of the single-product flag sets only bit 5, so
        // only the total quantity row's visibility is redone.
        if ((dirtyFlags & 0xe0L) != 0) {
            LiveData<Boolean> singleProductData = model != null ? model.getSingleProductFlag() : null;
            // The library observes LiveData through the binding's lifecycle owner, so changes to
            // this flag arrive only once an owner is set.
            updateLiveDataRegistration(5, singleProductData);
            // A flag with no value unboxes to false.
            singleProduct = ViewDataBinding.safeUnbox(singleProductData != null ? singleProductData.getValue() : null);
        }
        // The transport setting is a plain call, read again only with a new model or invalidate-all.
        if ((dirtyFlags & 0xc0L) != 0) {
            transportShown = model != null && model.isTransportModeEnabled();
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            ViewBinder.setPlainText(this.deliveryDateText, deliveryDate);
        }
        // Example: a totalVolume change sets 0x10; 0x10 & 0xc0 is 0, so transportShown stays
        // false, but this write is skipped by the same mask and the transport block keeps its
        // state.
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewBinder.setVisibleIf(this.transportLayout, transportShown);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ViewBinder.setPlainText(this.transportModeText, transportModeName);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The cost is formatted with the view's own context at write time; the total quantity
            // and total volume texts are formatted the same way.
            ViewBinder.setPlainText(this.transportCostText, UiHelper.formatDouble(this.transportCostText.getContext(), transportCost));
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // A total quantity means something only when every line shares one quantity type.
            ViewBinder.setVisibleIf(this.totalQuantityLayout, singleProduct);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ViewBinder.setPlainText(this.totalQuantityText, UiHelper.formatDouble(this.totalQuantityText.getContext(), totalAmount));
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ViewBinder.setPlainText(this.totalVolumeText, UiHelper.formatDouble(this.totalVolumeText.getContext(), totalVolume));
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit waits, including bits set by observable changes between passes.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 7 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }
}
