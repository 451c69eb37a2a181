/*
 * Binds a dashboard summary layout to a DashboardViewModel, turning its LiveData counts, visit
 * summaries and order, invoice and payment totals into text, five included bar-chart bindings and
 * card visibility. setViewModel, invalidateAll and twelve observed LiveData slots each set bits in
 * a shared dirty mask and request a rebind. executeBindings later takes and clears that mask under
 * the object's lock and refreshes only the view groups whose bits are set. Card visibility is
 * recomputed only on a new view model or full invalidation, from view-model switches combined
 * through OR fallback chains. The lifecycle owner and every rebind pass are also passed on to the
 * included chart bindings.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.ViewBinder;
import app.common.NumberFormatter;
import app.report.filter.DateFilter;
import com.dalveno.generic.dto.CustomerVisitSummaryDTO;
import com.dalveno.generic.dto.DailyCountDTO;
import com.dalveno.generic.dto.DailyOrderPaymentInfoDTO;
import com.dalveno.linnex.R;
import dashboard.DashboardViewModel;

import java.util.Calendar;

/**
 * Extends DashboardBindingBase, which holds mViewModel, locationImage, scrollView and the ten
 * fragment containers handed up by the private constructor; this class owns the remaining views
 * and the five chart bindings.
 */
public class DashboardSummaryBinding extends DashboardBindingBase {

    /**
     * Include table sized for 74 binding slots, the same count passed to mapBindings; each entry
     * names a parent slot that hosts an included layout and the slot its child binding lands in.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(74);
    /**
     * Maps the resource ids of the ten fragment containers to slots 64 to 73 so mapBindings finds
     * those views by id.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits guarded by synchronized(this): 0x1 to 0x800 are LiveData slots 0 to 11
     * (0x1 daily count, 0x800 first order-payment info), 0x1000 a new view model and 0x2000 a full
     * invalidation; executeBindings also ORs bits above 32 into its local copy to steer the
     * fallback visibility reads, so the mask must be a long.
     */
    private long mDirtyFlags;
    /**
     * Shows the date taken from the view model's DateFilter, rebound only on a new view model or
     * full invalidation.
     */
    private final TextView dateText;
    private final CardView distributorVisitCard;
    private final TextView newDistributorText;
    private final LinearLayout distributorVisitChartLayout;
    /**
     * Binding of the bar chart included at slot 12 (child slot 61); it is given visited divided by
     * total from getCustomerVisitSummaryAll, slot 7.
     */
    private final DoubleValueBinding distributorVisitChart;
    private final TextView distributorVisitCountText;
    private final TextView distributorVisitTotalText;
    private final LinearLayout distributorOrderChartLayout;
    /**
     * Chart included at slot 15 (child 62), given ordered divided by total from the same summary
     * as distributorVisitChart, so both refresh together on bit 0x80.
     */
    private final DoubleValueBinding distributorOrderChart;
    private final TextView distributorOrderCountText;
    private final TextView distributorOrderTotalText;
    private final CardView attendanceCard;
    private final CardView customerVisitCard;
    private final LinearLayout attendanceChartLayout;
    /**
     * Chart included at slot 20 (child 63), given count divided by total from getDailyCount, slot
     * 0 and bit 0x1.
     */
    private final DoubleValueBinding attendanceChart;
    private final TextView attendanceCountText;
    private final TextView attendanceTotalText;
    private final CardView customerOrderInvoicePaymentCard;
    /**
     * Shows the labeled, currency-formatted total ordered amount from getOrderPaymentInfoFirst;
     * invoiceText and paymentText do the same for the invoiced and paid totals of that LiveData.
     */
    private final TextView orderText;
    private final TextView invoiceText;
    private final TextView paymentText;
    private final CardView customerOrderInvoicePaymentCompareCard;
    /**
     * Each first, second, misc, fifth, sixth and seventh amount text gets one raw Double total
     * from one order-payment LiveData through ViewBinder.setPercentage: first from
     * getOrderPaymentInfoFirst, second from getOrderPaymentInfoSecond, fifth to seventh from the
     * getters of the same names.
     */
    private final TextView firstOrderedAmountText;
    private final TextView secondOrderedAmountText;
    private final TextView newCustomerText;
    /**
     * The misc row reads getOrderPaymentInfoThird, observed in slot 8 and dirtied by bit 0x100.
     */
    private final TextView miscOrderedAmountText;
    private final TextView firstInvoicedAmountText;
    private final TextView secondInvoicedAmountText;
    private final TextView miscInvoicedAmountText;
    private final TextView firstPaymentAmountText;
    private final TextView secondPaymentAmountText;
    private final TextView miscPaymentAmountText;
    private final CardView orderAmountCard;
    /**
     * Labeled text with the currency-formatted order amount of getOrderPaymentInfoFourth, observed
     * in slot 1 under bit 0x2.
     */
    private final TextView orderAmountText;
    private final CardView distributorOrderInvoicePaymentCard;
    private final LinearLayout customerVisitChartLayout;
    private final TextView fifthOrderedAmountText;
    /**
     * Chart included at slot 4 (child 59), given visited divided by total from
     * getCustomerVisitSummary, slot 10.
     */
    private final DoubleValueBinding customerVisitChart;
    private final TextView sixthOrderedAmountText;
    private final TextView seventhOrderedAmountText;
    private final TextView fifthInvoicedAmountText;
    private final TextView sixthInvoicedAmountText;
    private final TextView seventhInvoicedAmountText;
    private final TextView fifthPaymentAmountText;
    private final TextView sixthPaymentAmountText;
    private final TextView seventhPaymentAmountText;
    /**
     * Visible when the market-wise primary switch is true, or failing that the product-group-wise
     * one, or failing that the product-wise one; secondaryTargetCard and dealerTargetCard follow
     * the same three-step chain with their own switches.
     */
    private final CardView primaryTargetCard;
    private final TextView customerVisitCountText;
    private final CardView secondaryTargetCard;
    private final CardView dealerTargetCard;
    /**
     * Visible when getViewUserTargetAndAchievement is true, otherwise when getViewTargetForMarket
     * is true.
     */
    private final CardView salesTargetCard;
    /**
     * Visible when getViewProductWiseTargetForMarket is true, otherwise when
     * getViewUserProductTargetAndAchievement is true; miscTargetCard pairs getViewMiscSalesTarget
     * with getViewUserMiscTargetAndAchievement the same way.
     */
    private final CardView productTargetCard;
    private final CardView miscTargetCard;
    /**
     * The four misc product cards each follow a single view-model switch with no fallback.
     */
    private final CardView miscProductLineCard;
    private final CardView miscProductGroupCard;
    private final CardView miscProductTypeCard;
    private final CardView miscProductBrandCard;
    private final TextView customerVisitTotalText;
    private final LinearLayout customerOrderChartLayout;
    /**
     * Chart included at slot 7 (child 60), given ordered divided by total from
     * getCustomerVisitSummary; customerVisitTotalText and customerOrderTotalText both show that
     * same total.
     */
    private final DoubleValueBinding customerOrderChart;
    private final TextView customerOrderCountText;
    private final TextView customerOrderTotalText;

    static {
        // Registers the five bar_chart_dashboard_layout includes: host slots 4, 7, 12, 15 and 20
        // receive child bindings in slots 59 to 63 in that order, which the constructor casts to
        // DoubleValueBinding.
        sIncludes.setIncludes(4, new String[]{"bar_chart_dashboard_layout"},
                new int[]{59}, new int[]{R.layout.bar_chart_dashboard_layout});
        sIncludes.setIncludes(7, new String[]{"bar_chart_dashboard_layout"},
                new int[]{60}, new int[]{R.layout.bar_chart_dashboard_layout});
        sIncludes.setIncludes(12, new String[]{"bar_chart_dashboard_layout"},
                new int[]{61}, new int[]{R.layout.bar_chart_dashboard_layout});
        sIncludes.setIncludes(15, new String[]{"bar_chart_dashboard_layout"},
                new int[]{62}, new int[]{R.layout.bar_chart_dashboard_layout});
        sIncludes.setIncludes(20, new String[]{"bar_chart_dashboard_layout"},
                new int[]{63}, new int[]{R.layout.bar_chart_dashboard_layout});
        // The id map must stay in step with the private constructor, which casts slots 64 to 73 to
        // FragmentContainerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.primary_sales_target_achievement_fragment_container, 64);
        sViewsWithIds.put(R.id.secondary_sales_target_achievement_fragment_container, 65);
        sViewsWithIds.put(R.id.dealer_sales_target_achievement_fragment_container, 66);
        sViewsWithIds.put(R.id.sales_target_fragment_container, 67);
        sViewsWithIds.put(R.id.product_target_fragment_container, 68);
        sViewsWithIds.put(R.id.misc_target_fragment_container, 69);
        sViewsWithIds.put(R.id.misc_product_line_fragment_container, 70);
        sViewsWithIds.put(R.id.misc_product_group_fragment_container, 71);
        sViewsWithIds.put(R.id.misc_product_type_fragment_container, 72);
        sViewsWithIds.put(R.id.misc_product_brand_fragment_container, 73);
    }

    /**
     * mapBindings walks the view tree under root and fills a 74-slot array using the include table
     * and id map, which the private constructor then unpacks.
     */
    public DashboardSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 74, sIncludes, sViewsWithIds));
    }

    /**
     * Every slot index used here must agree with the tables in the static block; a wrong index
     * makes a cast fail or wires a view to the wrong data.
     */
    private DashboardSummaryBinding(DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        // 12 is the number of observed slots, matching cases 0 to 11 of onFieldChange; slot 0 is
        // the NestedScrollView root and slot 19 the location image, both held by the base class.
        super(bindingComponent, root, 12
                , (FragmentContainerView) bindings[66], (ImageView) bindings[19],
                (FragmentContainerView) bindings[73],
                (FragmentContainerView) bindings[71],
                (FragmentContainerView) bindings[70],
                (FragmentContainerView) bindings[72],
                (FragmentContainerView) bindings[69],
                (NestedScrollView) bindings[0],
                (FragmentContainerView) bindings[64],
                (FragmentContainerView) bindings[68],
                (FragmentContainerView) bindings[67],
                (FragmentContainerView) bindings[65]
        );
        // Marks every bit pending; invalidateAll at the end then replaces the mask with 0x2000,
        // which still selects every view group for the first pass.
        this.mDirtyFlags = -1L;
        // Clears the tag mapBindings used to locate this view; each tagged view below gets the
        // same treatment.
        this.locationImage.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.distributorVisitCard = (CardView) bindings[10];
        this.distributorVisitCard.setTag(null);
        this.newDistributorText = (TextView) bindings[11];
        this.newDistributorText.setTag(null);
        this.distributorVisitChartLayout = (LinearLayout) bindings[12];
        this.distributorVisitChartLayout.setTag(null);
        this.distributorVisitChart = (DoubleValueBinding) bindings[61];
        // Registers the included chart as a child of this binding so the chart's rebind requests
        // are routed through this one.
        setContainedBinding(this.distributorVisitChart);
        this.distributorVisitCountText = (TextView) bindings[13];
        this.distributorVisitCountText.setTag(null);
        this.distributorVisitTotalText = (TextView) bindings[14];
        this.distributorVisitTotalText.setTag(null);
        this.distributorOrderChartLayout = (LinearLayout) bindings[15];
        this.distributorOrderChartLayout.setTag(null);
        this.distributorOrderChart = (DoubleValueBinding) bindings[62];
        setContainedBinding(this.distributorOrderChart);
        this.distributorOrderCountText = (TextView) bindings[16];
        this.distributorOrderCountText.setTag(null);
        this.distributorOrderTotalText = (TextView) bindings[17];
        this.distributorOrderTotalText.setTag(null);
        this.attendanceCard = (CardView) bindings[18];
        this.attendanceCard.setTag(null);
        this.customerVisitCard = (CardView) bindings[2];
        this.customerVisitCard.setTag(null);
        this.attendanceChartLayout = (LinearLayout) bindings[20];
        this.attendanceChartLayout.setTag(null);
        this.attendanceChart = (DoubleValueBinding) bindings[63];
        setContainedBinding(this.attendanceChart);
        this.attendanceCountText = (TextView) bindings[21];
        this.attendanceCountText.setTag(null);
        this.attendanceTotalText = (TextView) bindings[22];
        this.attendanceTotalText.setTag(null);
        this.customerOrderInvoicePaymentCard = (CardView) bindings[23];
        this.customerOrderInvoicePaymentCard.setTag(null);
        this.orderText = (TextView) bindings[24];
        this.orderText.setTag(null);
        this.invoiceText = (TextView) bindings[25];
        this.invoiceText.setTag(null);
        this.paymentText = (TextView) bindings[26];
        this.paymentText.setTag(null);
        this.customerOrderInvoicePaymentCompareCard = (CardView) bindings[27];
        this.customerOrderInvoicePaymentCompareCard.setTag(null);
        this.firstOrderedAmountText = (TextView) bindings[28];
        this.firstOrderedAmountText.setTag(null);
        this.secondOrderedAmountText = (TextView) bindings[29];
        this.secondOrderedAmountText.setTag(null);
        this.newCustomerText = (TextView) bindings[3];
        this.newCustomerText.setTag(null);
        this.miscOrderedAmountText = (TextView) bindings[30];
        this.miscOrderedAmountText.setTag(null);
        this.firstInvoicedAmountText = (TextView) bindings[31];
        this.firstInvoicedAmountText.setTag(null);
        this.secondInvoicedAmountText = (TextView) bindings[32];
        this.secondInvoicedAmountText.setTag(null);
        this.miscInvoicedAmountText = (TextView) bindings[33];
        this.miscInvoicedAmountText.setTag(null);
        this.firstPaymentAmountText = (TextView) bindings[34];
        this.firstPaymentAmountText.setTag(null);
        this.secondPaymentAmountText = (TextView) bindings[35];
        this.secondPaymentAmountText.setTag(null);
        this.miscPaymentAmountText = (TextView) bindings[36];
        this.miscPaymentAmountText.setTag(null);
        this.orderAmountCard = (CardView) bindings[37];
        this.orderAmountCard.setTag(null);
        this.orderAmountText = (TextView) bindings[38];
        this.orderAmountText.setTag(null);
        this.distributorOrderInvoicePaymentCard = (CardView) bindings[39];
        this.distributorOrderInvoicePaymentCard.setTag(null);
        this.customerVisitChartLayout = (LinearLayout) bindings[4];
        this.customerVisitChartLayout.setTag(null);
        this.fifthOrderedAmountText = (TextView) bindings[40];
        this.fifthOrderedAmountText.setTag(null);
        this.customerVisitChart = (DoubleValueBinding) bindings[59];
        setContainedBinding(this.customerVisitChart);
        this.sixthOrderedAmountText = (TextView) bindings[41];
        this.sixthOrderedAmountText.setTag(null);
        this.seventhOrderedAmountText = (TextView) bindings[42];
        this.seventhOrderedAmountText.setTag(null);
        this.fifthInvoicedAmountText = (TextView) bindings[43];
        this.fifthInvoicedAmountText.setTag(null);
        this.sixthInvoicedAmountText = (TextView) bindings[44];
        this.sixthInvoicedAmountText.setTag(null);
        this.seventhInvoicedAmountText = (TextView) bindings[45];
        this.seventhInvoicedAmountText.setTag(null);
        this.fifthPaymentAmountText = (TextView) bindings[46];
        this.fifthPaymentAmountText.setTag(null);
        this.sixthPaymentAmountText = (TextView) bindings[47];
        this.sixthPaymentAmountText.setTag(null);
        this.seventhPaymentAmountText = (TextView) bindings[48];
        this.seventhPaymentAmountText.setTag(null);
        this.primaryTargetCard = (CardView) bindings[49];
        this.primaryTargetCard.setTag(null);
        this.customerVisitCountText = (TextView) bindings[5];
        this.customerVisitCountText.setTag(null);
        this.secondaryTargetCard = (CardView) bindings[50];
        this.secondaryTargetCard.setTag(null);
        this.dealerTargetCard = (CardView) bindings[51];
        this.dealerTargetCard.setTag(null);
        this.salesTargetCard = (CardView) bindings[52];
        this.salesTargetCard.setTag(null);
        this.productTargetCard = (CardView) bindings[53];
        this.productTargetCard.setTag(null);
        this.miscTargetCard = (CardView) bindings[54];
        this.miscTargetCard.setTag(null);
        this.miscProductLineCard = (CardView) bindings[55];
        this.miscProductLineCard.setTag(null);
        this.miscProductGroupCard = (CardView) bindings[56];
        this.miscProductGroupCard.setTag(null);
        this.miscProductTypeCard = (CardView) bindings[57];
        this.miscProductTypeCard.setTag(null);
        this.miscProductBrandCard = (CardView) bindings[58];
        this.miscProductBrandCard.setTag(null);
        this.customerVisitTotalText = (TextView) bindings[6];
        this.customerVisitTotalText.setTag(null);
        this.customerOrderChartLayout = (LinearLayout) bindings[7];
        this.customerOrderChartLayout.setTag(null);
        this.customerOrderChart = (DoubleValueBinding) bindings[60];
        setContainedBinding(this.customerOrderChart);
        this.customerOrderCountText = (TextView) bindings[8];
        this.customerOrderCountText.setTag(null);
        this.customerOrderTotalText = (TextView) bindings[9];
        this.customerOrderTotalText.setTag(null);
        // The root scroll view's tag is cleared like the other tagged views.
        scrollView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full rebind; no data reaches the views until executeBindings runs.
        invalidateAll();
    }

    /**
     * LiveData slots are only observed while a lifecycle owner is set, so the owner is given to
     * each of the five charts as well as to this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.customerVisitChart.setLifecycleOwner(lifecycleOwner);
        this.customerOrderChart.setLifecycleOwner(lifecycleOwner);
        this.distributorVisitChart.setLifecycleOwner(lifecycleOwner);
        this.distributorOrderChart.setLifecycleOwner(lifecycleOwner);
        this.attendanceChart.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The next executeBindings re-reads every getter under bit 0x1000, and
     * updateLiveDataRegistration moves each slot over to the new view model's LiveData.
     */
    @Override
    public void setViewModel(DashboardViewModel viewModel) {
        this.mViewModel = viewModel;
        // The bit is set under the same lock executeBindings uses to take the mask, so a
        // concurrent pass cannot drop it.
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells property observers of this binding that its view-model property changed.
        notifyPropertyChanged(73);
        // Asks the base class for an executeBindings pass; it decides when that pass runs.
        super.requestRebind();
    }

    /**
     * True when any own bit is pending or any of the five charts still has work, so a caller
     * checking this binding also sees the included layouts.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return customerVisitChart.hasPendingBindings() ||
                customerOrderChart.hasPendingBindings() ||
                distributorVisitChart.hasPendingBindings() ||
                distributorOrderChart.hasPendingBindings() ||
                attendanceChart.hasPendingBindings();
    }

    /**
     * Resets own state to the full-invalidation bit, then invalidates every chart so each one
     * rebinds in full on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x2000 already selects every view group, so earlier bits
            // would add nothing.
            mDirtyFlags = 0x2000L;
        }
        customerVisitChart.invalidateAll();
        customerOrderChart.invalidateAll();
        distributorVisitChart.invalidateAll();
        distributorOrderChart.invalidateAll();
        attendanceChart.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 0, getDailyCount: field id 0 means the whole LiveData value changed, which sets bit 0x1
     * and returns true so the base class schedules a rebind; any other field id is ignored with
     * false.
     */
    private boolean onDailyCountChanged(LiveData<DailyCountDTO> dailyCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, getOrderPaymentInfoSeventh: bit 0x10 refreshes only the seventh amount row.
     */
    private boolean onOrderPaymentInfoSeventhChanged(LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, getOrderPaymentInfoSixth: bit 0x20 refreshes only the sixth amount row.
     */
    private boolean onOrderPaymentInfoSixthChanged(LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, getOrderPaymentInfoFifth: bit 0x40 refreshes only the fifth amount row.
     */
    private boolean onOrderPaymentInfoFifthChanged(LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, getCustomerVisitSummary: bit 0x400 refreshes the customer visit and order charts
     * and their four count texts.
     */
    private boolean onCustomerVisitSummaryChanged(LiveData<CustomerVisitSummaryDTO> visitSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, getOrderPaymentInfoFourth: bit 0x2 refreshes orderAmountText.
     */
    private boolean onOrderAmountInfoChanged(LiveData<DailyOrderPaymentInfoDTO> orderAmountInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, getOrderPaymentInfoThird: bit 0x100 refreshes the misc amount row.
     */
    private boolean onMiscTargetAchievementChanged(LiveData<DailyOrderPaymentInfoDTO> miscTargetAchievement, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, getOrderPaymentInfoSecond: bit 0x8 refreshes the second amount row.
     */
    private boolean onOrderPaymentInfoSecondChanged(LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, getOrderPaymentInfoFirst: bit 0x800 refreshes the labeled order, invoice and
     * payment texts and the first amount row.
     */
    private boolean onOrderPaymentInfoFirstChanged(LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, getCustomerVisitSummaryAll: bit 0x80 refreshes both distributor charts and their
     * four count texts.
     */
    private boolean onVisitSummaryChanged(LiveData<CustomerVisitSummaryDTO> visitSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, getCustomerTotal: bit 0x200 refreshes newCustomerText.
     */
    private boolean onNewCustomerCountChanged(LiveData<Integer> newCustomerCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, getDistributorTotal: bit 0x4 refreshes newDistributorText.
     */
    private boolean onNewDistributorCountChanged(LiveData<Integer> newDistributorCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches an observed change by slot number; the numbers come from the
     * updateLiveDataRegistration calls in executeBindings, so both must change together, and an
     * unknown slot returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDailyCountChanged((LiveData) object, fieldId);
            case 1:
                return onOrderAmountInfoChanged((LiveData) object, fieldId);
            case 2:
                return onNewDistributorCountChanged((LiveData) object, fieldId);
            case 3:
                return onOrderPaymentInfoSecondChanged((LiveData) object, fieldId);
            case 4:
                return onOrderPaymentInfoSeventhChanged((LiveData) object, fieldId);
            case 5:
                return onOrderPaymentInfoSixthChanged((LiveData) object, fieldId);
            case 6:
                return onOrderPaymentInfoFifthChanged((LiveData) object, fieldId);
            case 7:
                return onVisitSummaryChanged((LiveData) object, fieldId);
            case 8:
                return onMiscTargetAchievementChanged((LiveData) object, fieldId);
            case 9:
                return onNewCustomerCountChanged((LiveData) object, fieldId);
            case 10:
                return onCustomerVisitSummaryChanged((LiveData) object, fieldId);
            case 11:
                return onOrderPaymentInfoFirstChanged((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * One rebind pass: takes the dirty mask, reads only the view-model data whose bits are set,
     * derives ratios, texts and visibility, writes the affected views, then runs the five charts'
     * own bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the mask in one locked step means a change arriving mid-pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass works against one view model even if setViewModel runs
        // meanwhile.
        DashboardViewModel viewModel = this.mViewModel;
        if ((dirtyFlags & 0x3000L) != 0) {
            dirtyFlags |= 0x400000L;
        }
        // These defaults remain for groups whose bits are clear; each value is only written to
        // views inside a block guarded by the same mask that computed it.
        double attendanceRatio = 0;
        Integer attendanceCount = null, attendanceTotal = null;
        String orderAmount = null;
        Integer newDistributorCount = null;
        Double secondOrdered = null, secondInvoiced = null, secondPayment = null;
        Double seventhOrdered = null, seventhInvoiced = null, seventhPayment = null;
        Double sixthOrdered = null, sixthInvoiced = null, sixthPayment = null;
        Double fifthOrdered = null, fifthInvoiced = null, fifthPayment = null;
        double distributorVisitRatio = 0, distributorOrderRatio = 0;
        Integer distributorVisitedCount = null, distributorOrderedCount = null
                , distributorTotalCount = null;
        Double miscOrdered = null, miscInvoiced = null, miscPayment = null;
        Integer newCustomerCount = null;
        double customerVisitRatio = 0, customerOrderRatio = 0;
        Integer customerVisitedCount = null, customerOrderedCount = null
                , customerTotalCount = null;
        Double firstOrdered = null, firstInvoiced = null, firstPayment = null;
        String firstOrderedText = null, firstInvoicedText = null, firstPaymentText = null;
        Calendar date = null;
        boolean miscProductTypeVisible = false;
        boolean miscProductBrandVisible = false;
        boolean miscProductLineVisible = false;
        boolean customerOrderInvoicePaymentVisible = false;
        boolean customerVisitVisible = false;
        boolean attendanceVisible = false;
        boolean newDistributorVisible = false;
        boolean customerOrderInvoicePaymentCompareVisible = false;
        boolean viewMiscTarget = false;
        boolean distributorOrderInvoicePaymentVisible = false;
        boolean marketWiseSecondary = false;
        boolean locationVisible = false;
        boolean miscProductGroupVisible = false;
        boolean viewTarget = false;
        boolean marketWiseDealer = false;
        boolean newCustomerVisible = false;
        boolean distributorVisitVisible = false;
        boolean viewProductTarget = false;
        boolean marketWisePrimary = false;
        // 0x3fff covers all twelve slot bits plus the view-model and invalidation bits; with none
        // of them set, every data read is skipped.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Each block pairs 0x3000 with one slot bit, so a new view model or full invalidation
            // re-reads every slot while a single LiveData change re-reads only its own.
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<DailyCountDTO> dailyCount
                        = viewModel != null ? viewModel.getDailyCount() : null;
                // Points slot 0 at this LiveData, or clears it when null, so later emissions
                // arrive in onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, dailyCount);
                DailyCountDTO count = null;
                if (dailyCount != null) {
                    count = dailyCount.getValue();
                }
                if (count != null) {
                    attendanceTotal = count.getTotal();
                    attendanceCount = count.getCount();
                }
                // safeUnbox turns a missing count into 0, so no posted value yet means 0 over 0.
                int totalValue = ViewDataBinding.safeUnbox(attendanceTotal);
                int countValue = ViewDataBinding.safeUnbox(attendanceCount);
                // Double division: 3 present of 4 gives 0.75; a total of 0 yields NaN when the
                // count is also 0 and Infinity otherwise, and that value goes to the chart
                // unchanged.
                attendanceRatio = countValue / (double) totalValue;
            }
            // Feature switches and the date are read only on a new view model or full
            // invalidation, never on a LiveData change; with a null view model every switch stays
            // false and every visibility binding below receives false.
            if ((dirtyFlags & 0x3000L) != 0) {
                DateFilter dateFilter = null;
                if (viewModel != null) {
                    miscProductTypeVisible = viewModel.getDashboardTargetAchievementOfProductType();
                    miscProductBrandVisible = viewModel.getDashboardTargetAchievementOfProductBrand();
                    miscProductLineVisible = viewModel.getDashboardTargetAchievementOfProductLine();
                    customerOrderInvoicePaymentVisible = viewModel.getDashboardCustomerDailyOrderChart();
                    customerVisitVisible = viewModel.getDashboardCustomerVisitSummary();
                    attendanceVisible = viewModel.getDashboardAttendedCount();
                    newDistributorVisible = viewModel.getDashboardNewDistributorCount();
                    customerOrderInvoicePaymentCompareVisible
                            = viewModel.getDashboardCustomerOrderInvoicePaymentCompare();
                    viewMiscTarget = viewModel.getViewMiscSalesTarget();
                    distributorOrderInvoicePaymentVisible
                            = viewModel.getDashboardDistributorOrderInvoicePayment();
                    marketWiseSecondary = viewModel.getMarketWiseSecondaryTargetAchievement();
                    locationVisible = viewModel.getViewLocation();
                    miscProductGroupVisible = viewModel.getDashboardTargetAchievementOfProductGroup();
                    viewTarget = viewModel.getViewUserTargetAndAchievement();
                    marketWiseDealer = viewModel.getMarketWiseDealerTargetAchievement();
                    dateFilter = viewModel.getCallback();
                    newCustomerVisible = viewModel.getDashboardNewCustomerCount();
                    distributorVisitVisible = viewModel.getDashboardDistributorVisitSummary();
                    viewProductTarget = viewModel.getViewProductWiseTargetForMarket();
                    marketWisePrimary = viewModel.getMarketWisePrimaryTargetAchievement();
                }
                // Mark which fallback flags still have to be read from the view model
                dirtyFlags |= viewMiscTarget ? 0x8000000L : 0x4000000L;
                dirtyFlags |= marketWiseSecondary ? 0x20000L : 0x10000L;
                dirtyFlags |= viewTarget ? 0x200000000L : 0x100000000L;
                dirtyFlags |= marketWiseDealer ? 0x8000L : 0x4000L;
                dirtyFlags |= viewProductTarget ? 0x2000000L : 0x1000000L;
                dirtyFlags |= marketWisePrimary ? 0x200000L : 0x100000L;
                // A null DateFilter leaves date null when it reaches setDateTimeText.
                if (dateFilter != null) {
                    date = dateFilter.getDate();
                }
            }
            // Slot 1 holds getOrderPaymentInfoFourth; only its order amount is used, formatted as
            // currency, and a missing value passes null to the formatter.
            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderAmountInfo
                        = viewModel != null ? viewModel.getOrderPaymentInfoFourth() : null;
                updateLiveDataRegistration(1, orderAmountInfo);
                DailyOrderPaymentInfoDTO orderInfo = null;
                if (orderAmountInfo != null) {
                    orderInfo = orderAmountInfo.getValue();
                }
                orderAmount = NumberFormatter.formatIndianCurrency(
                        orderInfo != null ? orderInfo.getOrderAmount() : null);
            }
            // The Integer from getDistributorTotal becomes newDistributorCount, left null when no
            // value has been posted.
            if ((dirtyFlags & 0x3004L) != 0) {
                LiveData<Integer> distributorTotal
                        = viewModel != null ? viewModel.getDistributorTotal() : null;
                updateLiveDataRegistration(2, distributorTotal);
                if (distributorTotal != null) {
                    newDistributorCount = distributorTotal.getValue();
                }
            }
            // Second row: all three totals stay null when the LiveData or its value is missing,
            // and those nulls go on to setPercentage.
            if ((dirtyFlags & 0x3008L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSecond
                        = viewModel != null ? viewModel.getOrderPaymentInfoSecond() : null;
                updateLiveDataRegistration(3, orderPaymentInfoSecond);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (orderPaymentInfoSecond != null) {
                    paymentInfo = orderPaymentInfoSecond.getValue();
                }
                if (paymentInfo != null) {
                    secondInvoiced = paymentInfo.getTotalInvoicedAmount();
                    secondPayment = paymentInfo.getTotalPaymentAmount();
                    secondOrdered = paymentInfo.getTotalOrderedAmount();
                }
            }
            // Seventh row, same pattern on slot 4.
            if ((dirtyFlags & 0x3010L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSeventh
                        = viewModel != null ? viewModel.getOrderPaymentInfoSeventh() : null;
                updateLiveDataRegistration(4, orderPaymentInfoSeventh);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (orderPaymentInfoSeventh != null) {
                    paymentInfo = orderPaymentInfoSeventh.getValue();
                }
                if (paymentInfo != null) {
                    seventhPayment = paymentInfo.getTotalPaymentAmount();
                    seventhInvoiced = paymentInfo.getTotalInvoicedAmount();
                    seventhOrdered = paymentInfo.getTotalOrderedAmount();
                }
            }
            // Sixth row, same pattern on slot 5.
            if ((dirtyFlags & 0x3020L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoSixth
                        = viewModel != null ? viewModel.getOrderPaymentInfoSixth() : null;
                updateLiveDataRegistration(5, orderPaymentInfoSixth);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (orderPaymentInfoSixth != null) {
                    paymentInfo = orderPaymentInfoSixth.getValue();
                }
                if (paymentInfo != null) {
                    sixthOrdered = paymentInfo.getTotalOrderedAmount();
                    sixthPayment = paymentInfo.getTotalPaymentAmount();
                    sixthInvoiced = paymentInfo.getTotalInvoicedAmount();
                }
            }
            // Fifth row, same pattern on slot 6.
            if ((dirtyFlags & 0x3040L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoFifth
                        = viewModel != null ? viewModel.getOrderPaymentInfoFifth() : null;
                updateLiveDataRegistration(6, orderPaymentInfoFifth);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (orderPaymentInfoFifth != null) {
                    paymentInfo = orderPaymentInfoFifth.getValue();
                }
                if (paymentInfo != null) {
                    fifthInvoiced = paymentInfo.getTotalInvoicedAmount();
                    fifthOrdered = paymentInfo.getTotalOrderedAmount();
                    fifthPayment = paymentInfo.getTotalPaymentAmount();
                }
            }
            // Slot 7, getCustomerVisitSummaryAll, feeds the distributor group; its single total is
            // the denominator of both ratios and is shown in both total texts.
            if ((dirtyFlags & 0x3080L) != 0) {
                LiveData<CustomerVisitSummaryDTO> visitSummaryAll
                        = viewModel != null ? viewModel.getCustomerVisitSummaryAll() : null;
                updateLiveDataRegistration(7, visitSummaryAll);
                CustomerVisitSummaryDTO visitSummary = null;
                if (visitSummaryAll != null) {
                    visitSummary = visitSummaryAll.getValue();
                }
                if (visitSummary != null) {
                    distributorOrderedCount = visitSummary.getOrderedCount();
                    distributorTotalCount = visitSummary.getTotalCount();
                    distributorVisitedCount = visitSummary.getVisitedCount();
                }
                // Example: ordered 2, visited 5 and total 10 give 0.2 and 0.5; a total of 0 gives
                // NaN or Infinity as in the attendance block.
                int orderedValue = ViewDataBinding.safeUnbox(distributorOrderedCount);
                int totalValue = ViewDataBinding.safeUnbox(distributorTotalCount);
                int visitedValue = ViewDataBinding.safeUnbox(distributorVisitedCount);
                distributorOrderRatio = orderedValue / (double) totalValue;
                distributorVisitRatio = visitedValue / (double) totalValue;
            }
            // Slot 8 reads getOrderPaymentInfoThird into the misc row, nulls staying when no value
            // is posted.
            if ((dirtyFlags & 0x3100L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> miscTargetAchievement
                        = viewModel != null ? viewModel.getOrderPaymentInfoThird() : null;
                updateLiveDataRegistration(8, miscTargetAchievement);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (miscTargetAchievement != null) {
                    paymentInfo = miscTargetAchievement.getValue();
                }
                if (paymentInfo != null) {
                    miscPayment = paymentInfo.getTotalPaymentAmount();
                    miscOrdered = paymentInfo.getTotalOrderedAmount();
                    miscInvoiced = paymentInfo.getTotalInvoicedAmount();
                }
            }
            // Slot 9: the value of getCustomerTotal becomes newCustomerCount, null when absent.
            if ((dirtyFlags & 0x3200L) != 0) {
                LiveData<Integer> customerTotal
                        = viewModel != null ? viewModel.getCustomerTotal() : null;
                updateLiveDataRegistration(9, customerTotal);
                if (customerTotal != null) {
                    newCustomerCount = customerTotal.getValue();
                }
            }
            // Slot 10, getCustomerVisitSummary, feeds the customer charts the same way slot 7
            // feeds the distributor ones.
            if ((dirtyFlags & 0x3400L) != 0) {
                LiveData<CustomerVisitSummaryDTO> customerVisitSummary
                        = viewModel != null ? viewModel.getCustomerVisitSummary() : null;
                updateLiveDataRegistration(10, customerVisitSummary);
                CustomerVisitSummaryDTO visitSummary = null;
                if (customerVisitSummary != null) {
                    visitSummary = customerVisitSummary.getValue();
                }
                if (visitSummary != null) {
                    customerOrderedCount = visitSummary.getOrderedCount();
                    customerTotalCount = visitSummary.getTotalCount();
                    customerVisitedCount = visitSummary.getVisitedCount();
                }
                int orderedValue = ViewDataBinding.safeUnbox(customerOrderedCount);
                int totalValue = ViewDataBinding.safeUnbox(customerTotalCount);
                int visitedValue = ViewDataBinding.safeUnbox(customerVisitedCount);
                customerOrderRatio = orderedValue / (double) totalValue;
                customerVisitRatio = visitedValue / (double) totalValue;
            }
            // Slot 11 is used twice: its three totals are formatted as currency for the labeled
            // texts and also kept raw for the first amount row.
            if ((dirtyFlags & 0x3800L) != 0) {
                LiveData<DailyOrderPaymentInfoDTO> orderPaymentInfoFirst
                        = viewModel != null ? viewModel.getOrderPaymentInfoFirst() : null;
                updateLiveDataRegistration(11, orderPaymentInfoFirst);
                DailyOrderPaymentInfoDTO paymentInfo = null;
                if (orderPaymentInfoFirst != null) {
                    paymentInfo = orderPaymentInfoFirst.getValue();
                }
                if (paymentInfo != null) {
                    firstOrdered = paymentInfo.getTotalOrderedAmount();
                    firstPayment = paymentInfo.getTotalPaymentAmount();
                    firstInvoiced = paymentInfo.getTotalInvoicedAmount();
                }
                firstOrderedText = NumberFormatter.formatIndianCurrency(firstOrdered);
                firstPaymentText = NumberFormatter.formatIndianCurrency(firstPayment);
                firstInvoicedText = NumberFormatter.formatIndianCurrency(firstInvoiced);
            }
        }
        // Fallback reads: each getter runs only when its "false" bit was set above, meaning the
        // switch it backs up is false; a bit never set leaves the default false.
        boolean secondaryGroupVisible = false;
        if ((dirtyFlags & 0x10000L) != 0 && viewModel != null) {
            secondaryGroupVisible = viewModel.getMarketProductGroupWiseSecondaryTargetAchievement();
        }
        if ((dirtyFlags & 0x800000L) != 0 && viewModel != null) {
            viewModel.getDashboardCustomerDailyOrderChart();
        }
        // Example: getViewUserTargetAndAchievement false sets 0x100000000, so
        // getViewTargetForMarket decides; if it were true, 0x200000000 is set instead, this getter
        // is skipped and the merge below forces true.
        boolean salesTargetVisible = (dirtyFlags & 0x100000000L) != 0 && viewModel != null
                ? viewModel.getViewTargetForMarket() : false;
        boolean miscTargetVisible = (dirtyFlags & 0x4000000L) != 0 && viewModel != null
                ? viewModel.getViewUserMiscTargetAndAchievement() : false;
        boolean productTargetVisible = (dirtyFlags & 0x1000000L) != 0 && viewModel != null
                ? viewModel.getViewUserProductTargetAndAchievement() : false;
        boolean dealerGroupVisible = false;
        if ((dirtyFlags & 0x4000L) != 0 && viewModel != null) {
            dealerGroupVisible = viewModel.getMarketProductGroupWiseDealerTargetAchievement();
        }
        boolean primaryGroupVisible = false;
        if ((dirtyFlags & 0x100000L) != 0 && viewModel != null) {
            primaryGroupVisible = viewModel.getMarketProductGroupWisePrimaryTargetAchievement();
        }
        // Merge step: a true primary switch forces its result true, so each result equals primary
        // switch OR fallback getter.
        if ((dirtyFlags & 0x3000L) != 0) {
            if (marketWiseDealer) {
                dealerGroupVisible = true;
            }
            if (marketWiseSecondary) {
                secondaryGroupVisible = true;
            }
            if (marketWisePrimary) {
                primaryGroupVisible = true;
            }
            if (viewProductTarget) {
                productTargetVisible = true;
            }
            if (viewMiscTarget) {
                miscTargetVisible = true;
            }
            if (viewTarget) {
                salesTargetVisible = true;
            }
            // Records which group-level results are false so the product-wise getters below know
            // whether to run: 0x40000 for dealer, 0x40000000 for secondary, 0x10000000 for
            // primary.
            dirtyFlags |= dealerGroupVisible ? 0x80000L : 0x40000L;
            dirtyFlags |= secondaryGroupVisible ? 0x80000000L : 0x40000000L;
            dirtyFlags |= primaryGroupVisible ? 0x20000000L : 0x10000000L;
        } else {
            dealerGroupVisible = false;
            primaryGroupVisible = false;
            productTargetVisible = false;
            miscTargetVisible = false;
            salesTargetVisible = false;
            secondaryGroupVisible = false;
        }
        // Second-level fallbacks: each product-wise getter runs only when the matching group-level
        // result above is false.
        boolean primaryTargetVisible = (dirtyFlags & 0x10000000L) != 0 && viewModel != null
                ? viewModel.getMarketProductWisePrimaryTargetAchievement() : false;
        boolean secondaryTargetVisible = (dirtyFlags & 0x40000000L) != 0 && viewModel != null
                ? viewModel.getMarketProductWiseSecondaryTargetAchievement() : false;
        boolean dealerTargetVisible = (dirtyFlags & 0x40000L) != 0 && viewModel != null
                ? viewModel.getMarketProductWiseDealerTargetAchievement() : false;
        // Final chain, for example dealer: market-wise true shows the card at once, else
        // product-group-wise decides, else product-wise; each getter runs only when every earlier
        // step was false.
        if ((dirtyFlags & 0x3000L) != 0) {
            if (dealerGroupVisible) {
                dealerTargetVisible = true;
            }
            if (primaryGroupVisible) {
                primaryTargetVisible = true;
            }
            if (secondaryGroupVisible) {
                secondaryTargetVisible = true;
            }
        } else {
            dealerTargetVisible = false;
            primaryTargetVisible = false;
            secondaryTargetVisible = false;
        }

        // Visibility and the date are written under exactly the condition under which they were
        // computed.
        if ((dirtyFlags & 0x3000L) != 0) {
            ViewBinder.setVisibleIf(locationImage, locationVisible);
            ViewBinder.setDateTimeText(dateText, date);
            ViewBinder.setVisibleIf(distributorVisitCard, distributorVisitVisible);
            ViewBinder.setVisibleIf(newDistributorText, newDistributorVisible);
            ViewBinder.setVisibleIf(attendanceCard, attendanceVisible);
            ViewBinder.setVisibleIf(customerVisitCard, customerVisitVisible);
            ViewBinder.setVisibleIf(customerOrderInvoicePaymentCard, customerOrderInvoicePaymentVisible);
            ViewBinder.setVisibleIf(customerOrderInvoicePaymentCompareCard,
                    customerOrderInvoicePaymentCompareVisible);
            ViewBinder.setVisibleIf(newCustomerText, newCustomerVisible);
            ViewBinder.setVisibleIf(orderAmountCard, false);
            ViewBinder.setVisibleIf(distributorOrderInvoicePaymentCard, distributorOrderInvoicePaymentVisible);
            ViewBinder.setVisibleIf(primaryTargetCard, primaryTargetVisible);
            ViewBinder.setVisibleIf(secondaryTargetCard, secondaryTargetVisible);
            ViewBinder.setVisibleIf(dealerTargetCard, dealerTargetVisible);
            ViewBinder.setVisibleIf(salesTargetCard, salesTargetVisible);
            ViewBinder.setVisibleIf(productTargetCard, productTargetVisible);
            ViewBinder.setVisibleIf(miscTargetCard, miscTargetVisible);
            ViewBinder.setVisibleIf(miscProductLineCard, miscProductLineVisible);
            ViewBinder.setVisibleIf(miscProductGroupCard, miscProductGroupVisible);
            ViewBinder.setVisibleIf(miscProductTypeCard, miscProductTypeVisible);
            ViewBinder.setVisibleIf(miscProductBrandCard, miscProductBrandVisible);
        }

        // Label from new_distributor_tv together with the count, which may be null.
        if ((dirtyFlags & 0x3004L) != 0) {
            ViewBinder.setLabeledCount(newDistributorText,
                    newDistributorText.getResources().getString(R.string.new_distributor_tv),
                    newDistributorCount);
        }

        // Both distributor charts and their texts refresh together because they share slot 7's
        // summary and its total.
        if ((dirtyFlags & 0x3080L) != 0) {
            distributorVisitChart.setValue(distributorVisitRatio);
            ViewBinder.setLabeledCount(distributorVisitCountText,
                    distributorVisitCountText.getResources().getString(R.string.count_tv),
                    distributorVisitedCount);
            ViewBinder.setLabeledCount(distributorVisitTotalText,
                    distributorVisitTotalText.getResources().getString(R.string.total_tv),
                    distributorTotalCount);
            distributorOrderChart.setValue(distributorOrderRatio);
            ViewBinder.setLabeledCount(distributorOrderCountText,
                    distributorOrderCountText.getResources().getString(R.string.count_tv),
                    distributorOrderedCount);
            ViewBinder.setLabeledCount(distributorOrderTotalText,
                    distributorOrderTotalText.getResources().getString(R.string.total_tv),
                    distributorTotalCount);
        }

        // Attendance chart and its two texts from slot 0, using the ratio computed above.
        if ((dirtyFlags & 0x3001L) != 0) {
            attendanceChart.setValue(attendanceRatio);
            ViewBinder.setLabeledCount(attendanceCountText,
                    attendanceCountText.getResources().getString(R.string.count_tv),
                    attendanceCount);
            ViewBinder.setLabeledCount(attendanceTotalText,
                    attendanceTotalText.getResources().getString(R.string.total_tv),
                    attendanceTotal);
        }

        // The labeled texts use the currency strings, while the amount texts receive the
        // unformatted Doubles.
        if ((dirtyFlags & 0x3800L) != 0) {
            ViewBinder.setLabeledText(orderText, orderText.getResources().getString(R.string.order_tv),
                    firstOrderedText);
            ViewBinder.setLabeledText(invoiceText, invoiceText.getResources().getString(R.string.invoice_tv),
                    firstInvoicedText);
            ViewBinder.setLabeledText(paymentText, paymentText.getResources().getString(R.string.payment_tv),
                    firstPaymentText);
            ViewBinder.setPercentage(firstOrderedAmountText, firstOrdered);
            ViewBinder.setPercentage(firstInvoicedAmountText, firstInvoiced);
            ViewBinder.setPercentage(firstPaymentAmountText, firstPayment);
        }

        if ((dirtyFlags & 0x3008L) != 0) {
            ViewBinder.setPercentage(secondOrderedAmountText, secondOrdered);
            ViewBinder.setPercentage(secondInvoicedAmountText, secondInvoiced);
            ViewBinder.setPercentage(secondPaymentAmountText, secondPayment);
        }

        // Label from new_customer_tv together with the slot 9 count, which may be null.
        if ((dirtyFlags & 0x3200L) != 0) {
            ViewBinder.setLabeledCount(newCustomerText,
                    newCustomerText.getResources().getString(R.string.new_customer_tv), newCustomerCount);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            ViewBinder.setPercentage(miscOrderedAmountText, miscOrdered);
            ViewBinder.setPercentage(miscInvoicedAmountText, miscInvoiced);
            ViewBinder.setPercentage(miscPaymentAmountText, miscPayment);
        }

        // Rebinds the single order amount text from slot 1's formatted string.
        if ((dirtyFlags & 0x3002L) != 0) {
            ViewBinder.setLabeledText(orderAmountText,
                    orderAmountText.getResources().getString(R.string.order_tv), orderAmount);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            ViewBinder.setPercentage(fifthOrderedAmountText, fifthOrdered);
            ViewBinder.setPercentage(fifthInvoicedAmountText, fifthInvoiced);
            ViewBinder.setPercentage(fifthPaymentAmountText, fifthPayment);
        }
        // Both customer charts and texts come from slot 10; the shared total is written to two
        // texts.
        if ((dirtyFlags & 0x3400L) != 0) {
            customerVisitChart.setValue(customerVisitRatio);
            ViewBinder.setLabeledCount(customerVisitCountText,
                    customerVisitCountText.getResources().getString(R.string.count_tv), customerVisitedCount);
            ViewBinder.setLabeledCount(customerVisitTotalText,
                    customerVisitTotalText.getResources().getString(R.string.total_tv), customerTotalCount);
            customerOrderChart.setValue(customerOrderRatio);
            ViewBinder.setLabeledCount(customerOrderCountText,
                    customerOrderCountText.getResources().getString(R.string.count_tv), customerOrderedCount);
            ViewBinder.setLabeledCount(customerOrderTotalText,
                    customerOrderTotalText.getResources().getString(R.string.total_tv), customerTotalCount);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            ViewBinder.setPercentage(sixthOrderedAmountText, sixthOrdered);
            ViewBinder.setPercentage(sixthInvoicedAmountText, sixthInvoiced);
            ViewBinder.setPercentage(sixthPaymentAmountText, sixthPayment);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            ViewBinder.setPercentage(seventhOrderedAmountText, seventhOrdered);
            ViewBinder.setPercentage(seventhInvoicedAmountText, seventhInvoiced);
            ViewBinder.setPercentage(seventhPaymentAmountText, seventhPayment);
        }
        // Runs each chart's pending bindings after setValue has passed it a new ratio, so the
        // charts are updated within this same pass.
        ViewDataBinding.executeBindingsOn(this.customerVisitChart);
        ViewDataBinding.executeBindingsOn(this.customerOrderChart);
        ViewDataBinding.executeBindingsOn(this.distributorVisitChart);
        ViewDataBinding.executeBindingsOn(this.distributorOrderChart);
        ViewDataBinding.executeBindingsOn(this.attendanceChart);
    }
}
