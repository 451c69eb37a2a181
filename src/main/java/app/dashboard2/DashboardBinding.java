/*
 * Binds a scrolling dashboard layout to two view models. A VelviRenViewModel supplies twenty-eight
 * LiveData counts and amounts plus four plain enable flags, and a DatePickerViewModel supplies an
 * enabled state and a selection mode that gate one section. A 64-bit dirty mask ties the parts
 * together: LiveData change callbacks, the two setters and invalidateAll each set bits in it.
 * executeBindings then snapshots and clears the mask, re-reads only the sources whose bits are
 * set, and pushes the results into text views, progress bars and two included bindings. Setters
 * only mark state and request a rebind, so several changes are applied together in the next pass.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.ViewBinder;
import com.dalveno.linnex.BR;
import com.dalveno.linnex.R;
import app.dashboard.DatePickerViewModel;
import app.dashboard.VelviRenViewModel;
import databinding.MemoProgressIndicatorBinding;
import databinding.ProgressIndicatorItemBinding;

/**
 * Bits 0-29 belong to the observed field ids, and bits 30, 31 and 32 record a new dashboard model,
 * a new sales model and a full invalidation. The higher bits only record which branch a pass took,
 * in the local copy of the mask.
 */
public class DashboardBinding extends DashboardBindingBase2 {

    /**
     * Describes the two layouts pulled in with include under the view at binding index 15
     * (memoProgressLayout). Their bindings land at indices 36 and 37 of the array that mapBindings
     * fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indices for views that have an id but no binding expression of
     * their own, so mapBindings still places them in the array. Index 35 and indices 38-42 are
     * filled this way.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // 43 is the size of the binding array, and the private constructor below reads every index
        // from 0 to 42.
        sIncludes = new ViewDataBinding.IncludedLayouts(43);
        sIncludes.setIncludes(15, new String[] {"progress_indicator_item", "memo_progress_indicator"}, new int[] {36, 37}, new int[] {R.layout.progress_indicator_item, R.layout.memo_progress_indicator});
        sViewsWithIds = new SparseIntArray();
        // The team progress view at index 35 is later wrapped by TeamProgressBinding.bind rather
        // than cast directly.
        sViewsWithIds.put(R.id.team_progress_layout, 35);
        sViewsWithIds.put(R.id.text_view_above_progress, 38);
        sViewsWithIds.put(R.id.guideline, 39);
        sViewsWithIds.put(R.id.tv_delivery, 40);
        sViewsWithIds.put(R.id.guide, 41);
        sViewsWithIds.put(R.id.tv_above_collection_progress, 42);
    }

    private final ScrollView rootScrollView;
    private final LinearLayout overallProgressLayout;
    private final LinearLayout memoProgressLayout;
    private final LinearLayout deliveryLayout;
    private final LinearLayout paymentLayout;
    private final LinearLayout ordersLayout;
    private final TextView targetText;
    private final TextView deliveryText;
    private final LinearLayout collectionLayout;
    private final LinearLayout progressLayout;
    // One bit per observed field and variable; bits 33 and above select branches during binding.
    private long mDirtyFlags = -1L;

    /**
     * Public entry point that maps the inflated view tree and hands the resulting array to the
     * private constructor.
     */
    public DashboardBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the view tree once and returns 43 entries, indexed as set up in the
        // static block, which the private constructor then unpacks by position.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 43, sIncludes, sViewsWithIds));
    }

    private DashboardBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // 30 is the count of local observable field ids, matching cases 0-29 in onFieldChange.
        // Each positional cast must match the view type at that index, or the constructor fails
        // with ClassCastException. Index 35 is bound as TeamProgressBinding only when present and
        // passes null otherwise.
        super(
            dataBindingComponent,
            view,
            30,
            (ProgressBar) objects[10],
            (TextView) objects[6],
            (Guideline) objects[41],
            (Guideline) objects[39],
            (MemoProgressIndicatorBinding) objects[37],
            (ProgressBar) objects[26],
            (ProgressBar) objects[31],
            (ProgressBar) objects[21],
            objects[35] != null ? TeamProgressBinding.bind((View) objects[35]) : null,
            (TextView) objects[38],
            (TextView) objects[22],
            (TextView) objects[42],
            (TextView) objects[23],
            (TextView) objects[11],
            (TextView) objects[17],
            (TextView) objects[16],
            (TextView) objects[5],
            (TextView) objects[4],
            (TextView) objects[7],
            (TextView) objects[34],
            (TextView) objects[32],
            (TextView) objects[33],
            (TextView) objects[13],
            (TextView) objects[40],
            (TextView) objects[27],
            (TextView) objects[18],
            (TextView) objects[9],
            (TextView) objects[24],
            (TextView) objects[3],
            (TextView) objects[14],
            (TextView) objects[19],
            (TextView) objects[12],
            (ProgressIndicatorItemBinding) objects[36]
        );

        // The tags that mapBindings used to find these views are cleared once the views are
        // captured, here and for each captured view below.
        this.paymentProgressBar.setTag(null);
        this.salesTakaText.setTag(null);

        // Index 0 is the root scroll view, and the LinearLayout and TextView fields that follow
        // come from fixed indices of the same array.
        this.rootScrollView = (ScrollView) objects[0];
        this.rootScrollView.setTag(null);

        this.overallProgressLayout = (LinearLayout) objects[1];
        this.overallProgressLayout.setTag(null);
        this.memoProgressLayout = (LinearLayout) objects[15];
        this.memoProgressLayout.setTag(null);
        this.deliveryLayout = (LinearLayout) objects[2];
        this.deliveryLayout.setTag(null);
        this.paymentLayout = (LinearLayout) objects[20];
        this.paymentLayout.setTag(null);
        this.ordersLayout = (LinearLayout) objects[25];
        this.ordersLayout.setTag(null);

        this.targetText = (TextView) objects[28];
        this.targetText.setTag(null);
        this.deliveryText = (TextView) objects[29];
        this.deliveryText.setTag(null);
        this.collectionLayout = (LinearLayout) objects[30];
        this.collectionLayout.setTag(null);
        this.progressLayout = (LinearLayout) objects[8];
        this.progressLayout.setTag(null);

        // Registers the included memo binding as a child of this one, so its pending state and
        // rebinding are tied to this binding.
        setContainedBinding(this.memoProgressIndicator);

        this.deliveryProgressBar.setTag(null);
        this.collectionProgressBar.setTag(null);
        this.orderProgressBar.setTag(null);
        this.orderPercentText.setTag(null);
        this.orderTargetText.setTag(null);
        this.paymentTakaText.setTag(null);
        this.targetDaysText.setTag(null);
        this.totalOrderTakaText.setTag(null);
        this.targetPercentText.setTag(null);
        this.outstandingText.setTag(null);
        this.cashText.setTag(null);
        this.paymentPercentText.setTag(null);
        this.paymentAmountText.setTag(null);
        this.collectionPercentText.setTag(null);
        this.collectionTargetText.setTag(null);
        this.daysLeftText.setTag(null);
        this.deliveryPercentText.setTag(null);
        this.collectionCountText.setTag(null);
        this.orderText.setTag(null);
        this.deliveryAmountText.setTag(null);
        this.orderCountText.setTag(null);
        this.progressPercentText.setTag(null);
        this.deliveryTakaText.setTag(null);

        // The progress item binding from index 36 is registered as a child the same way as the
        // memo binding.
        setContainedBinding(this.progressIndicatorItem);

        // Associates the root view with this binding so the binding can be looked up from the
        // view.
        setRootTag(view);

        // Ends by setting only the full-invalidation bit and requesting a rebind, which also
        // replaces the -1 the dirty mask started with. The first pass therefore reads every
        // source.
        invalidateAll();
    }

    /**
     * Reacts only to a whole-object change (BR._all) of the included progress item, and any
     * narrower property id returns false and marks nothing. Bit 2048 is 1 << 11, matching field id
     * 11 in onFieldChange. Returning true makes the framework schedule a rebind.
     */
    private boolean onChangeProgressIndicator(ProgressIndicatorItemBinding progressIndicatorItemBinding, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Each LiveData handler in this class follows one pattern: when the change is BR._all it sets
     * the single bit 1 << field id, here 1 << 13 = 8192, under the lock. That bit decides which
     * read repeats in executeBindings, here slot 13, getCollectionAmountOfDay into
     * targetPercentText.
     */
    private boolean onChangeTargetPercentage(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        return true;
    }

    /**
     * 268435456 is 1 << 28. executeBindings tests it in 0x150000000L and then re-reads
     * getAchievedAmount into cashText.
     */
    private boolean onChangeOrderTotalTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 268435456;
        }
        return true;
    }

    /**
     * 262144 is 1 << 18, which re-reads slot 18, getOrderAmountOfDay, into deliveryAmountText.
     */
    private boolean onChangeDeliveryTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 262144;
        }
        return true;
    }

    /**
     * 16384 is 1 << 14, which re-reads slot 14, getOrderAmountOfMonth, into salesTakaText.
     */
    private boolean onChangeSalesTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        return true;
    }

    private boolean onChangeOrderTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1048576;
        }
        return true;
    }

    /**
     * 64 is 1 << 6. Slot 6, getViewCountOfWeek, is re-read and re-capped for collectionProgressBar
     * and paymentAmountText.
     */
    private boolean onChangeTargetLevel(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeOutstandingTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        return true;
    }

    /**
     * 1024 is 1 << 10. Slot 10, getRemainingDaysOfMonth, goes to collectionTargetText with the
     * days-left label.
     */
    private boolean onChangeVisitCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        return true;
    }

    private boolean onChangeTodayOrders(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 131072;
        }
        return true;
    }

    /**
     * 512 is 1 << 9. Slot 9, getDeliveryCountOfWeek, goes to deliveryPercentText.
     */
    private boolean onChangeDaysLeft(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * 4194304 is 1 << 22. Slot 22, getViewCountOfMonth, goes to targetDaysText.
     */
    private boolean onChangeDaysTarget(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4194304;
        }
        return true;
    }

    /**
     * 33554432 is 1 << 25. Slot 25, getDeliveryAmountTarget, goes to paymentTakaText with the taka
     * label.
     */
    private boolean onChangeCashTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 33554432;
        }
        return true;
    }

    private boolean onChangeCollectionTarget(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2097152;
        }
        return true;
    }

    private boolean onChangeTeamCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeRank(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 524288;
        }
        return true;
    }

    /**
     * 67108864 is 1 << 26. Slot 26, getOrderCountTarget, drives both paymentProgressBar and
     * collectionCountText.
     */
    private boolean onChangeCashCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 67108864;
        }
        return true;
    }

    private boolean onChangeTeamRank(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    /**
     * 8388608 is 1 << 23. Slot 23, getOrderCountOfWeek, is forwarded to the progress item child as
     * its order target.
     */
    private boolean onChangeOrderTarget(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8388608;
        }
        return true;
    }

    /**
     * 134217728 is 1 << 27. Slot 27, getDeliveryTargetCount, drives orderProgressBar and
     * orderPercentText.
     */
    private boolean onChangeTargetDays(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 134217728;
        }
        return true;
    }

    /**
     * 2 is 1 << 1. Slot 1, getCollectionCountOfWeek, is forwarded to the progress item child
     * through setOrderCount.
     */
    private boolean onChangeOrderCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * 1 is 1 << 0. Slot 0, getOrderAmountOfWeek, goes to progressPercentText with the integer
     * percentage label.
     */
    private boolean onChangeAchievementPercent(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * 536870912 is 1 << 29. Slot 29, getCollectionAmountOfMonth, feeds both totalOrderTakaText and
     * orderText.
     */
    private boolean onChangeDeliveryDays(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 536870912;
        }
        return true;
    }

    private boolean onChangeCollectionTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        return true;
    }

    private boolean onChangePaymentPercent(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * 16777216 is 1 << 24. Slot 24, getDeliveryAmountOfWeek, goes to deliveryText.
     */
    private boolean onChangeTakaTotal(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16777216;
        }
        return true;
    }

    private boolean onChangeTargetTaka(LiveData<Double> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        return true;
    }

    private boolean onChangeDeliveryCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeCollectionCount(LiveData<Integer> liveData, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * 32 is 1 << 5 for the included memo binding. Bit 5 is left out of the outer read mask in
     * executeBindings, so on its own it causes no dashboard reads, and the child's own work runs
     * through executeBindingsOn at the end of the pass.
     */
    private boolean onChangeMemoProgress(MemoProgressIndicatorBinding memoProgressIndicatorBinding, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Dispatches by local field id, the same slot number passed to updateLiveDataRegistration. Ids
     * 5 and 11 carry the included bindings and the other ids carry LiveData, so each cast matches
     * the object held in that slot.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: return onChangeAchievementPercent((LiveData<Double>) object, fieldId);
            case 1: return onChangeOrderCount((LiveData<Integer>) object, fieldId);
            case 2: return onChangeDeliveryCount((LiveData<Integer>) object, fieldId);
            case 3: return onChangeCollectionCount((LiveData<Integer>) object, fieldId);
            case 4: return onChangePaymentPercent((LiveData<Double>) object, fieldId);
            case 5: return onChangeMemoProgress((MemoProgressIndicatorBinding) object, fieldId);
            case 6: return onChangeTargetLevel((LiveData<Integer>) object, fieldId);
            case 7: return onChangeTeamCount((LiveData<Integer>) object, fieldId);
            case 8: return onChangeTeamRank((LiveData<Integer>) object, fieldId);
            case 9: return onChangeDaysLeft((LiveData<Integer>) object, fieldId);
            case 10: return onChangeVisitCount((LiveData<Integer>) object, fieldId);
            case 11: return onChangeProgressIndicator((ProgressIndicatorItemBinding) object, fieldId);
            case 12: return onChangeTargetTaka((LiveData<Double>) object, fieldId);
            case 13: return onChangeTargetPercentage((LiveData<Double>) object, fieldId);
            case 14: return onChangeSalesTaka((LiveData<Double>) object, fieldId);
            case 15: return onChangeCollectionTaka((LiveData<Double>) object, fieldId);
            case 16: return onChangeOutstandingTaka((LiveData<Double>) object, fieldId);
            case 17: return onChangeTodayOrders((LiveData<Integer>) object, fieldId);
            case 18: return onChangeDeliveryTaka((LiveData<Double>) object, fieldId);
            case 19: return onChangeRank((LiveData<Integer>) object, fieldId);
            case 20: return onChangeOrderTaka((LiveData<Double>) object, fieldId);
            case 21: return onChangeCollectionTarget((LiveData<Double>) object, fieldId);
            case 22: return onChangeDaysTarget((LiveData<Integer>) object, fieldId);
            case 23: return onChangeOrderTarget((LiveData<Integer>) object, fieldId);
            case 24: return onChangeTakaTotal((LiveData<Double>) object, fieldId);
            case 25: return onChangeCashTaka((LiveData<Double>) object, fieldId);
            case 26: return onChangeCashCount((LiveData<Integer>) object, fieldId);
            case 27: return onChangeTargetDays((LiveData<Integer>) object, fieldId);
            case 28: return onChangeOrderTotalTaka((LiveData<Double>) object, fieldId);
            case 29: return onChangeDeliveryDays((LiveData<Double>) object, fieldId);
            // Ids outside 0-29 mark nothing and report no change.
            default: return false;
        }
    }

    /**
     * Forwards the owner to both included bindings as well. Data binding observes LiveData only
     * while a lifecycle owner is set, so a child left without one would read values but miss later
     * changes.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressIndicatorItem.setLifecycleOwner(lifecycleOwner);
        this.memoProgressIndicator.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Sets bit 30, which is part of every slot's read mask and of the enable-flag mask, so the
     * next pass re-reads every dashboard source. With a null model, each slot is unregistered on
     * that pass, and its value comes out as null, or 0 after safeUnbox.
     */
    @Override
    public void setDashboardViewModel(VelviRenViewModel dashboardViewModel) {
        this.dashboardViewModel = dashboardViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1073741824;
        }
        // After notifying listeners, requestRebind schedules executeBindings rather than running
        // it here.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    /**
     * Sets bit 31, which appears only in the 0x180000000L masks. A new sales model therefore
     * re-evaluates only overallProgressLayout's visibility and none of the LiveData slots.
     */
    @Override
    public void setSalesViewModel(DatePickerViewModel salesViewModel) {
        this.salesViewModel = salesViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2147483648L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**
     * Takes the dirty mask and clears it under the lock before any reads. A change that arrives
     * while views are being written sets fresh bits and leads to another pass instead of being
     * lost. Sources are read only for set bits, and each view is written only under the same mask
     * as its source, so one LiveData change touches one or two views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Both model fields are copied once, so the whole pass works on the same pair of instances
        // even if a setter stores a new one meanwhile.
        VelviRenViewModel viewModel = this.dashboardViewModel;
        DatePickerViewModel salesModel = this.salesViewModel;

        // A local whose bit is clear keeps its default of null, 0 or false, and its view write is
        // skipped by the same mask test, so such defaults are not written to views.
        Double achievementPercent = null;
        Integer orderCount = null;
        Integer deliveryCount = null;
        Integer collectionCount = null;
        Double orderAmount = null;
        int collectionTargetAmount = 0;
        boolean orderMonthTargetEnabled = false;
        boolean orderDayTargetEnabled = false;
        boolean collectionDayTargetEnabled = false;
        boolean deliveryDayTargetEnabled = false;
        Integer teamCount = null;
        Integer teamRank = null;
        Integer daysLeft = null;
        Integer visitCount = null;
        Double targetAmount = null;
        Double targetPercent = null;
        Double salesAmount = null;
        Double collectionAmount = null;
        Double deliveryAmount = null;
        int viewTotal = 0;
        int deliveryTotal = 0;
        int orderTotal = 0;
        Integer rank = null;
        Double outstandingAmount = null;
        Double deliveryTarget = null;
        Double collectionTarget = null;
        Integer orderTargetCount = null;
        int orderNumber = 0;
        Integer daysTarget = null;
        int orderInside = 0;
        Double cashAmount = null;
        Double totalAmount = null;
        Double payAmount = null;
        int payNumber = 0;
        int payInside = 0;
        Double totalSales = null;

        // The outer mask covers bits 0-4, 6-10, 12-30 and 32. It leaves out only the two
        // included-binding bits (5 and 11) and the sales-model bit (31), none of which needs a
        // dashboard read.
        if ((dirtyFlags & 0x17ffff7dfL) != 0) {
            // Each slot's mask is its own bit plus bits 30 and 32. A slot is therefore re-read
            // when its LiveData changed, when a new dashboard model was set, or after
            // invalidateAll. For example, slot 0 uses 0x140000001L = bit 0 | bit 30 | bit 32.
            if ((dirtyFlags & 0x140000001L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getOrderAmountOfWeek() : null;
                // Points slot 0 at the current LiveData and drops any observer left from an
                // earlier model. A null LiveData clears the slot and leaves the value null.
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) achievementPercent = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000002L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getCollectionCountOfWeek() : null;
                updateLiveDataRegistration(1, liveData);
                if (liveData != null) orderCount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000004L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getViewTargetCount() : null;
                updateLiveDataRegistration(2, liveData);
                if (liveData != null) deliveryCount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000008L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getCollectionTargetCount() : null;
                updateLiveDataRegistration(3, liveData);
                if (liveData != null) collectionCount = liveData.getValue();
            }
            // The four enable flags are plain getters, not LiveData, so they are read only when
            // the model is replaced or everything is invalidated. A change inside the model stays
            // unseen until then.
            if ((dirtyFlags & 0x140000000L) != 0) {
                if (viewModel != null) {
                    orderMonthTargetEnabled = viewModel.getOrderMonthTargetEnabled();
                    orderDayTargetEnabled = viewModel.getOrderDayTargetEnabled();
                    collectionDayTargetEnabled = viewModel.getCollectionDayTargetEnabled();
                    deliveryDayTargetEnabled = viewModel.getDeliveryDayTargetEnabled();
                }
            }
            if ((dirtyFlags & 0x140000010L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getOrderAmountTarget() : null;
                updateLiveDataRegistration(4, liveData);
                if (liveData != null) orderAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000040L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getViewCountOfWeek() : null;
                updateLiveDataRegistration(6, liveData);
                // safeUnbox turns a null value, or a missing LiveData, into 0, so the progress bar
                // and label get 0 instead of failing on unboxing.
                orderTotal = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                // Worked case: a value of 135 gives collectionTargetAmount 1, so paymentAmountText
                // shows 100 while collectionProgressBar receives 135. A value of 80 gives 0, and
                // both show 80.
                collectionTargetAmount = orderTotal > 100 ? 1 : 0;
                if ((dirtyFlags & 0x140000040L) != 0) {
                    // Bit 40 marks the capped side and bit 39 the raw side. They are set in the
                    // local copy only and never written back to mDirtyFlags.
                    dirtyFlags |= collectionTargetAmount != 0 ? 0x10000000000L : 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x140000080L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getDeliveryCountOfMonth() : null;
                updateLiveDataRegistration(7, liveData);
                if (liveData != null) teamCount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000100L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getCollectionCountOfMonth() : null;
                updateLiveDataRegistration(8, liveData);
                if (liveData != null) teamRank = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000200L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getDeliveryCountOfWeek() : null;
                updateLiveDataRegistration(9, liveData);
                if (liveData != null) daysLeft = liveData.getValue();
            }
            if ((dirtyFlags & 0x140000400L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getRemainingDaysOfMonth() : null;
                updateLiveDataRegistration(10, liveData);
                if (liveData != null) visitCount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140001000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getCollectionAmountOfWeek() : null;
                updateLiveDataRegistration(12, liveData);
                if (liveData != null) targetAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140002000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getCollectionAmountOfDay() : null;
                updateLiveDataRegistration(13, liveData);
                if (liveData != null) targetPercent = liveData.getValue();
            }
            if ((dirtyFlags & 0x140004000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getOrderAmountOfMonth() : null;
                updateLiveDataRegistration(14, liveData);
                if (liveData != null) salesAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140008000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getViewAmountOfMonth() : null;
                updateLiveDataRegistration(15, liveData);
                if (liveData != null) collectionAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140010000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getDeliveryAmountOfMonth() : null;
                updateLiveDataRegistration(16, liveData);
                if (liveData != null) deliveryAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140020000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getViewAmountOfDay() : null;
                updateLiveDataRegistration(17, liveData);
                viewTotal = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                // Slot 17 uses the same cap above 100 for deliveryProgressBar and daysLeftText,
                // recording bit 42 or bit 41.
                deliveryTotal = viewTotal > 100 ? 1 : 0;
                if ((dirtyFlags & 0x140020000L) != 0) {
                    dirtyFlags |= deliveryTotal != 0 ? 0x40000000000L : 0x20000000000L;
                }
            }
            if ((dirtyFlags & 0x140040000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getOrderAmountOfDay() : null;
                updateLiveDataRegistration(18, liveData);
                if (liveData != null) outstandingAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x140080000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getViewCountOfDay() : null;
                updateLiveDataRegistration(19, liveData);
                if (liveData != null) rank = liveData.getValue();
            }
            if ((dirtyFlags & 0x140100000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getDeliveryAmountOfDay() : null;
                updateLiveDataRegistration(20, liveData);
                if (liveData != null) deliveryTarget = liveData.getValue();
            }
            if ((dirtyFlags & 0x140200000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getCollectionAmountTarget() : null;
                updateLiveDataRegistration(21, liveData);
                if (liveData != null) collectionTarget = liveData.getValue();
            }
            if ((dirtyFlags & 0x140400000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getViewCountOfMonth() : null;
                updateLiveDataRegistration(22, liveData);
                if (liveData != null) daysTarget = liveData.getValue();
            }
            if ((dirtyFlags & 0x140800000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getOrderCountOfWeek() : null;
                updateLiveDataRegistration(23, liveData);
                if (liveData != null) orderTargetCount = liveData.getValue();
            }
            if ((dirtyFlags & 0x141000000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getDeliveryAmountOfWeek() : null;
                updateLiveDataRegistration(24, liveData);
                if (liveData != null) totalAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x142000000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getDeliveryAmountTarget() : null;
                updateLiveDataRegistration(25, liveData);
                if (liveData != null) payAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x144000000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getOrderCountTarget() : null;
                updateLiveDataRegistration(26, liveData);
                orderNumber = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                // Slot 26 uses the same cap for paymentProgressBar and collectionCountText,
                // recording bit 38 or bit 37.
                payNumber = orderNumber > 100 ? 1 : 0;
                if ((dirtyFlags & 0x144000000L) != 0) {
                    dirtyFlags |= payNumber != 0 ? 0x4000000000L : 0x2000000000L;
                }
            }
            if ((dirtyFlags & 0x148000000L) != 0) {
                LiveData<Integer> liveData = viewModel != null ? viewModel.getDeliveryTargetCount() : null;
                updateLiveDataRegistration(27, liveData);
                orderInside = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                // Slot 27 uses the same cap for orderProgressBar and orderPercentText, recording
                // bit 34 or bit 33.
                payInside = orderInside > 100 ? 1 : 0;
                if ((dirtyFlags & 0x148000000L) != 0) {
                    dirtyFlags |= payInside != 0 ? 0x400000000L : 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x150000000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getAchievedAmount() : null;
                updateLiveDataRegistration(28, liveData);
                if (liveData != null) cashAmount = liveData.getValue();
            }
            if ((dirtyFlags & 0x160000000L) != 0) {
                LiveData<Double> liveData = viewModel != null ? viewModel.getCollectionAmountOfMonth() : null;
                updateLiveDataRegistration(29, liveData);
                if (liveData != null) totalSales = liveData.getValue();
            }
        }

        boolean isSalesModelEnabled = false;
        // Runs for a new sales model or after invalidateAll. A null sales model counts as
        // disabled. Bit 36 records enabled and bit 35 disabled, and only bit 36 lets the selection
        // mode be read below.
        if ((dirtyFlags & 0x180000000L) != 0) {
            isSalesModelEnabled = salesModel != null ? salesModel.isEnabled() : false;
            if ((dirtyFlags & 0x180000000L) != 0) {
                dirtyFlags |= isSalesModelEnabled ? 0x1000000000L : 0x800000000L;
            }
        }

        // Percent labels are capped at 100 while the progress bars get the raw value.
        int deliveryPercentValue = (dirtyFlags & 0x148000000L) != 0 ? (payInside != 0 ? 100 : orderInside) : 0;
        // Each capped value uses the same mask as its slot, so for example paymentPercentValue is
        // 100 when slot 26 holds 150, 42 when it holds 42, and 0 when the slot was not re-read.
        int paymentPercentValue = (dirtyFlags & 0x144000000L) != 0 ? (payNumber != 0 ? 100 : orderNumber) : 0;
        int collectionPercentValue = (dirtyFlags & 0x140000040L) != 0 ? (collectionTargetAmount != 0 ? 100 : orderTotal) : 0;
        int deliveryPercentValue2 = (dirtyFlags & 0x140020000L) != 0 ? (deliveryTotal != 0 ? 100 : viewTotal) : 0;

        boolean totalAmountBinding = false;
        // Reached only when the sales model was found enabled in this pass. A selection mode of
        // exactly 1 is the only value that yields true.
        if ((dirtyFlags & 0x1000000000L) != 0) {
            int selectionMode = salesModel != null ? salesModel.getSelectionMode() : 0;
            totalAmountBinding = selectionMode == 1;
        }

        // True only when the sales model is enabled and its selection mode is 1. Enabled with mode
        // 2, or disabled with any mode, leaves it false.
        boolean targetOverallVisible = false;
        if ((dirtyFlags & 0x180000000L) != 0) {
            if (isSalesModelEnabled) {
                targetOverallVisible = totalAmountBinding;
            }
        }

        // The bar and the percentage label of slot 26 update together. The label uses the shared
        // integer-percentage string resource, while the bar takes the unclamped count.
        if ((dirtyFlags & 0x144000000L) != 0) {
            this.paymentProgressBar.setProgress(orderNumber);
            ViewBinder.setLabeledValue(this.collectionCountText, this.collectionCountText.getResources().getString(R.string.common_percentage_int_tv), paymentPercentValue);
        }

        if ((dirtyFlags & 0x140004000L) != 0) {
            ViewBinder.setNumber(this.salesTakaText, salesAmount);
        }

        // Overall progress visibility depends only on the sales model, so dashboard LiveData
        // changes never reach this write.
        if ((dirtyFlags & 0x180000000L) != 0) {
            ViewBinder.setVisibleIf(this.overallProgressLayout, targetOverallVisible);
        }

        // Each section follows one enable flag: paymentLayout the order day flag, ordersLayout the
        // delivery day flag, collectionLayout the collection day flag, and progressLayout the
        // order month flag. With a null dashboard model all four flags are false.
        if ((dirtyFlags & 0x140000000L) != 0) {
            ViewBinder.setVisibleIf(this.paymentLayout, orderDayTargetEnabled);
            ViewBinder.setVisibleIf(this.ordersLayout, deliveryDayTargetEnabled);
            ViewBinder.setVisibleIf(this.collectionLayout, collectionDayTargetEnabled);
            ViewBinder.setVisibleIf(this.progressLayout, orderMonthTargetEnabled);
        }

        // Slot 12 (getCollectionAmountOfWeek) is formatted with the target label into targetText.
        if ((dirtyFlags & 0x140001000L) != 0) {
            ViewBinder.setLabeledValue(this.targetText, this.targetText.getResources().getString(R.string.dashboard_target_tv), targetAmount);
        }
        if ((dirtyFlags & 0x141000000L) != 0) {
            ViewBinder.setLabeledValue(this.deliveryText, this.deliveryText.getResources().getString(R.string.dashboard_delivery_tv), totalAmount);
        }

        // The memo child receives slots 19, 7 and 8 through its setters. It applies them when
        // executeBindingsOn runs at the end of this pass.
        if ((dirtyFlags & 0x140080000L) != 0) {
            this.memoProgressIndicator.setRank(rank);
        }
        if ((dirtyFlags & 0x140000080L) != 0) {
            this.memoProgressIndicator.setTeamCount(teamCount);
        }
        if ((dirtyFlags & 0x140000100L) != 0) {
            this.memoProgressIndicator.setTeamRank(teamRank);
        }

        // Slot 17 feeds deliveryProgressBar with the raw count and daysLeftText with the capped
        // percentage.
        if ((dirtyFlags & 0x140020000L) != 0) {
            this.deliveryProgressBar.setProgress(viewTotal);
            ViewBinder.setLabeledValue(this.daysLeftText, this.daysLeftText.getResources().getString(R.string.common_percentage_int_tv), deliveryPercentValue2);
        }
        if ((dirtyFlags & 0x140000040L) != 0) {
            this.collectionProgressBar.setProgress(orderTotal);
            ViewBinder.setLabeledValue(this.paymentAmountText, this.paymentAmountText.getResources().getString(R.string.common_percentage_int_tv), collectionPercentValue);
        }
        if ((dirtyFlags & 0x148000000L) != 0) {
            this.orderProgressBar.setProgress(orderInside);
            ViewBinder.setLabeledValue(this.orderPercentText, this.orderPercentText.getResources().getString(R.string.common_percentage_int_tv), deliveryPercentValue);
        }
        // Slot 16 (getDeliveryAmountOfMonth) goes to orderTargetText with the target label.
        if ((dirtyFlags & 0x140010000L) != 0) {
            ViewBinder.setLabeledValue(this.orderTargetText, this.orderTargetText.getResources().getString(R.string.dashboard_target_tv), deliveryAmount);
        }
        if ((dirtyFlags & 0x142000000L) != 0) {
            ViewBinder.setLabeledValue(this.paymentTakaText, this.paymentTakaText.getResources().getString(R.string.common_taka_tv), payAmount);
        }
        // The day-target count is written as a plain integer, with no label string resource.
        if ((dirtyFlags & 0x140400000L) != 0) {
            ViewBinder.setIntegerValue(this.targetDaysText, daysTarget);
        }
        // A single source, slot 29, feeds two text views, each with its own label string.
        if ((dirtyFlags & 0x160000000L) != 0) {
            ViewBinder.setLabeledValue(this.totalOrderTakaText, this.totalOrderTakaText.getResources().getString(R.string.dashboard_tdays_total_order_taka_tv), totalSales);
            ViewBinder.setLabeledValue(this.orderText, this.orderText.getResources().getString(R.string.dashboard_order_tv), totalSales);
        }
        if ((dirtyFlags & 0x140002000L) != 0) {
            ViewBinder.setNumber(this.targetPercentText, targetPercent);
        }
        if ((dirtyFlags & 0x140100000L) != 0) {
            ViewBinder.setNumber(this.outstandingText, deliveryTarget);
        }
        if ((dirtyFlags & 0x150000000L) != 0) {
            ViewBinder.setNumber(this.cashText, cashAmount);
        }

        // Slot 4 (getOrderAmountTarget) is shown with the payment label in paymentPercentText.
        if ((dirtyFlags & 0x140000010L) != 0) {
            ViewBinder.setLabeledValue(this.paymentPercentText, this.paymentPercentText.getResources().getString(R.string.dashboard_payment_tv), orderAmount);
        }
        if ((dirtyFlags & 0x140008000L) != 0) {
            ViewBinder.setLabeledValue(this.collectionPercentText, this.collectionPercentText.getResources().getString(R.string.dashboard_target_tv), collectionAmount);
        }
        // Slot 10 is shown in collectionTargetText with the days-left label.
        if ((dirtyFlags & 0x140000400L) != 0) {
            ViewBinder.setLabeledValue(this.collectionTargetText, this.collectionTargetText.getResources().getString(R.string.dashboard_days_left_tv), visitCount);
        }
        if ((dirtyFlags & 0x140000200L) != 0) {
            ViewBinder.setIntegerValue(this.deliveryPercentText, daysLeft);
        }
        if ((dirtyFlags & 0x140040000L) != 0) {
            ViewBinder.setNumber(this.deliveryAmountText, outstandingAmount);
        }
        if ((dirtyFlags & 0x140000004L) != 0) {
            ViewBinder.setIntegerValue(this.orderCountText, deliveryCount);
        }
        if ((dirtyFlags & 0x140000001L) != 0) {
            ViewBinder.setLabeledValue(this.progressPercentText, this.progressPercentText.getResources().getString(R.string.common_percentage_int_tv), achievementPercent);
        }
        // Slot 21 (getCollectionAmountTarget) is shown with the taka label in deliveryTakaText.
        if ((dirtyFlags & 0x140200000L) != 0) {
            ViewBinder.setLabeledValue(this.deliveryTakaText, this.deliveryTakaText.getResources().getString(R.string.common_taka_tv), collectionTarget);
        }
        // Slots 1, 3 and 23 go to the progress item child rather than to views of this layout.
        if ((dirtyFlags & 0x140000002L) != 0) {
            this.progressIndicatorItem.setOrderCount(orderCount);
        }
        if ((dirtyFlags & 0x140000008L) != 0) {
            this.progressIndicatorItem.setCollectionCount(collectionCount);
        }
        if ((dirtyFlags & 0x140800000L) != 0) {
            this.progressIndicatorItem.setOrderTarget(orderTargetCount);
        }

        // Runs the children's pending bindings after their setters above, so the included layouts
        // show this pass's values in the same frame.
        ViewDataBinding.executeBindingsOn(this.progressIndicatorItem);
        ViewDataBinding.executeBindingsOn(this.memoProgressIndicator);
    }

    /**
     * Reports pending work when this binding has dirty bits or either included binding does. The
     * lock covers only the read of the mask, and the children are queried afterwards.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressIndicatorItem.hasPendingBindings()) {
            return true;
        }
        if (this.memoProgressIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the mask with bit 32 alone. Bit 32 lies in every read mask and in the sales-model
     * mask, so the next pass re-reads all slots, the enable flags and the sales model. Bits set
     * earlier add nothing beyond it, since the children are invalidated here too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x100000000L;
        }
        // Invalidating the children as well makes them re-run all of their own bindings when
        // executeBindingsOn reaches them.
        this.progressIndicatorItem.invalidateAll();
        this.memoProgressIndicator.invalidateAll();
        // Schedules the pass rather than running it, so views update later, when the framework
        // executes pending bindings.
        super.requestRebind();
    }
}
