/*
 * Drives a scrolling dashboard from two view models: eleven LiveData figures from a
 * VelviRenViewModel and one plain Boolean from a DateFilterViewModel. Each figure has its own
 * observable slot and dirty bit. A LiveData change reaches onFieldChange and sets that bit; the
 * next executeBindings then registers and reads only that slot's LiveData again before writing its
 * TextView through ViewBinder. Replacing the view model (bit 11) or invalidating (bit 13) rewrites
 * all eleven figures, while the attendance card's visibility follows only bits 12 and 13. The date
 * text, buttons, progress bar and chart views are exposed but never written here.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.ViewBinder;
import app.dashboard.DateFilterViewModel;
import app.dashboard.VelviRenViewModel;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Binds dashboard_v2_tab_fragment: the date bar, the load progress, the attendance pie card and
 * the order, invoice, payment, collection and delivery figures of the chosen day.
 */
public class DashboardV2TabFragmentBinding extends ViewDataBinding {

    /**
     * The attendance card's chart and its three legend texts. The fragment fills them itself.
     */
    public static final class AttendanceChart {
        @NonNull
        public final PieChart pieChart;
        @NonNull
        public final TextView textPresent;
        @NonNull
        public final TextView textAbsence;
        @NonNull
        public final TextView textLeave;

        /**
         * The constructor is package-private, so only code in this package can build a holder;
         * this binding builds one from slots 6 to 9.
         */
        AttendanceChart(@NonNull PieChart pieChart, @NonNull TextView textPresent,
                        @NonNull TextView textAbsence, @NonNull TextView textLeave) {
            this.pieChart = pieChart;
            this.textPresent = textPresent;
            this.textAbsence = textAbsence;
            this.textLeave = textLeave;
        }
    }

    // Binding Objects
    @NonNull
    public final TextView textDate;
    @NonNull
    public final ImageView buttonCalendar;
    @NonNull
    public final ImageView buttonFilter;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AttendanceChart layoutAttendanceChart;

    /**
     * The figure TextViews and the card are private and are changed only by executeBindings.
     */
    private final NestedScrollView rootLayout;
    private final CardView attendanceCard;
    private final TextView orderAmountText;
    private final TextView orderTargetText;
    private final TextView orderLineText;
    private final TextView linesPerOrderText;
    private final TextView orderedRetailerText;
    private final TextView invoiceAmountText;
    private final TextView invoiceTargetText;
    private final TextView paymentAmountText;
    private final TextView paymentTargetText;
    private final TextView collectionAmountText;
    private final TextView deliveryAmountText;

    /**
     * Data type - VelviRenViewModel
     */
    @Nullable
    protected VelviRenViewModel viewModel;
    /**
     * Data type - DateFilterViewModel
     */
    @Nullable
    protected DateFilterViewModel dateViewModel;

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
     * Bits 0 to 10 - the LiveData in observable slots 0 to 10 (see executeBindings)
     * <br>
     * Bit 11 - Object Data 'viewModel'
     * <br>
     * Bit 12 - Object Data 'dateViewModel'
     * <br>
     * Bit 13 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public DashboardV2TabFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 20 are the tagged views; no includes and no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Each index must match the slot mapBindings assigned to that view; a wrong index fails at the
     * cast or binds the wrong view.
     */
    private DashboardV2TabFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven observable slots, one per LiveData figure.
        super(bindingComponent, root, 11);
        this.rootLayout = (NestedScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.textDate = (TextView) bindings[1];
        this.textDate.setTag(null);
        this.buttonCalendar = (ImageView) bindings[2];
        this.buttonCalendar.setTag(null);
        this.buttonFilter = (ImageView) bindings[3];
        this.buttonFilter.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.attendanceCard = (CardView) bindings[5];
        this.attendanceCard.setTag(null);
        // The holder is not a view, so the tag of each of its four members is cleared one by one
        // below.
        this.layoutAttendanceChart = new AttendanceChart((PieChart) bindings[6], (TextView) bindings[7],
                (TextView) bindings[8], (TextView) bindings[9]);
        this.layoutAttendanceChart.pieChart.setTag(null);
        this.layoutAttendanceChart.textPresent.setTag(null);
        this.layoutAttendanceChart.textAbsence.setTag(null);
        this.layoutAttendanceChart.textLeave.setTag(null);
        this.orderAmountText = (TextView) bindings[10];
        this.orderAmountText.setTag(null);
        this.orderTargetText = (TextView) bindings[11];
        this.orderTargetText.setTag(null);
        this.orderLineText = (TextView) bindings[12];
        this.orderLineText.setTag(null);
        this.linesPerOrderText = (TextView) bindings[13];
        this.linesPerOrderText.setTag(null);
        this.orderedRetailerText = (TextView) bindings[14];
        this.orderedRetailerText.setTag(null);
        this.invoiceAmountText = (TextView) bindings[15];
        this.invoiceAmountText.setTag(null);
        this.invoiceTargetText = (TextView) bindings[16];
        this.invoiceTargetText.setTag(null);
        this.paymentAmountText = (TextView) bindings[17];
        this.paymentAmountText.setTag(null);
        this.paymentTargetText = (TextView) bindings[18];
        this.paymentTargetText.setTag(null);
        this.collectionAmountText = (TextView) bindings[19];
        this.collectionAmountText.setTag(null);
        this.deliveryAmountText = (TextView) bindings[20];
        this.deliveryAmountText.setTag(null);
        setRootTag(root);
        // Called last, so the first queued pass sees every final field assigned and bit 13 set.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 13 appears in every mask used by executeBindings.
            dirtyFlags = 0x2000L;
        }
        // requestRebind queues executeBindings instead of running it at once.
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // There are no included bindings, so only this binding's own flags decide the answer.
        return false;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public void setViewModel(@Nullable VelviRenViewModel viewModel) {
        // The field is set before the dirty bit, so the queued pass reads the new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x800 is bit 11, which isDirty includes for every slot. A new view model therefore
            // makes all eleven figures register against its LiveData and be rewritten.
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code dateViewModel}.
     * @param dateViewModel New data to be set.
     */
    public void setDateViewModel(@Nullable DateFilterViewModel dateViewModel) {
        this.dateViewModel = dateViewModel;
        synchronized (this) {
            // 0x1000 is bit 12, which only the attendance mask 0x3000 tests, so the figures are
            // not rebound.
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot 0 to 10 maps to the bit of the same number.
        if (localFieldId >= 0 && localFieldId <= 10 && fieldId == 0) {
            synchronized (this) {
                // Example: a change in slot 4 gives 1L << 4 = 0x10, and isDirty(flags, 4) then
                // finds 0x10 in its mask 0x2810.
                dirtyFlags |= 1L << localFieldId;
            }
            // Returning true tells the base that a rebind is needed.
            return true;
        }
        // Any slot outside 0 to 10, or any non-zero fieldId, is ignored.
        return false;
    }

    /** Registers the LiveData in its slot and returns its current value. */
    private <T> T observe(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registration comes before the read, so the slot always follows the LiveData the current
        // view model returns; after a view model swap the slot observes the new object.
        updateLiveDataRegistration(localFieldId, liveData);
        // With no LiveData the caller passes null on to ViewBinder.
        return liveData != null ? liveData.getValue() : null;
    }

    /** True when slot's own bit, the view model bit (11) or the invalidate bit (13) is dirty. */
    private static boolean isDirty(long dirtyFlags, int localFieldId) {
        // Example for slot 3: the mask is 0x8 | 0x2800 = 0x2808. Flags of 0x800 after setViewModel
        // match it, while flags of 0x10 from slot 4 do not.
        return (dirtyFlags & ((1L << localFieldId) | 0x2800L)) != 0;
    }

    // Executes the Data Binding
    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Resetting under the lock means a LiveData change that arrives during this pass sets
            // its bit again for the next one.
            this.dirtyFlags = 0;
        }
        // Both view models are read once into locals, so every slot in this pass uses the same
        // objects.
        VelviRenViewModel viewModel = this.viewModel;
        DateFilterViewModel dateViewModel = this.dateViewModel;
        // When there is no view model, each dirty slot gives observe a null LiveData and its view
        // receives null.
        final boolean hasModel = viewModel != null;

        // Slots: 0 order amount, 1 order target, 2 order lines, 3 lines per order, 4 ordered
        // retailers, 5 invoice amount, 6 invoice target, 7 payment amount, 8 payment target,
        // 9 collection amount, 10 delivery amount.
        if (isDirty(dirtyFlags, 0)) {
            // The amount and target slots go through setNumber; the count slots 2 to 4 go through
            // setIntegerValue.
            ViewBinder.setNumber(this.orderAmountText,
                    observe(0, hasModel ? viewModel.getCollectionAmountOfMonth() : null));
        }
        if (isDirty(dirtyFlags, 1)) {
            ViewBinder.setNumber(this.orderTargetText,
                    observe(1, hasModel ? viewModel.getDeliveryAmountOfMonth() : null));
        }
        if (isDirty(dirtyFlags, 2)) {
            // Slots 2, 3 and 4 carry counts, so they use setIntegerValue instead of setNumber.
            ViewBinder.setIntegerValue(this.orderLineText,
                    observe(2, hasModel ? viewModel.getViewCountOfMonth() : null));
        }
        if (isDirty(dirtyFlags, 3)) {
            ViewBinder.setIntegerValue(this.linesPerOrderText,
                    observe(3, hasModel ? viewModel.getDeliveryCountOfWeek() : null));
        }
        if (isDirty(dirtyFlags, 4)) {
            ViewBinder.setIntegerValue(this.orderedRetailerText,
                    observe(4, hasModel ? viewModel.getDeliveryCountOfMonth() : null));
        }
        if (isDirty(dirtyFlags, 5)) {
            ViewBinder.setNumber(this.invoiceAmountText,
                    observe(5, hasModel ? viewModel.getDeliveryAmountOfWeek() : null));
        }
        if (isDirty(dirtyFlags, 6)) {
            ViewBinder.setNumber(this.invoiceTargetText,
                    observe(6, hasModel ? viewModel.getCollectionAmountOfWeek() : null));
        }
        if (isDirty(dirtyFlags, 7)) {
            ViewBinder.setNumber(this.paymentAmountText,
                    observe(7, hasModel ? viewModel.getOrderAmountTarget() : null));
        }
        if (isDirty(dirtyFlags, 8)) {
            ViewBinder.setNumber(this.paymentTargetText,
                    observe(8, hasModel ? viewModel.getViewAmountOfMonth() : null));
        }
        if (isDirty(dirtyFlags, 9)) {
            ViewBinder.setNumber(this.collectionAmountText,
                    observe(9, hasModel ? viewModel.getCollectionAmountTarget() : null));
        }
        if (isDirty(dirtyFlags, 10)) {
            // Slot 10 is the last one; the super call reserved exactly eleven slots, 0 to 10, so a
            // twelfth figure would need a larger count there.
            ViewBinder.setNumber(this.deliveryAmountText,
                    observe(10, hasModel ? viewModel.getDeliveryAmountTarget() : null));
        }
        // The attendance flag is a plain value, read again only on a new date view model or
        // invalidate-all (bits 12 and 13). The card shows only when attendance is enabled.
        if ((dirtyFlags & 0x3000L) != 0) {
            // A null date view model gives setVisibleIf a null Boolean. Because the value is read
            // once and not observed, a later change inside the same date view model shows only
            // after the next setDateViewModel or invalidateAll.
            Boolean attendanceEnabled = dateViewModel != null ? dateViewModel.getAttendanceEnabled() : null;
            ViewBinder.setVisibleIf(this.attendanceCard, attendanceEnabled);
        }
    }
}
