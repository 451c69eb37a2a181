/*
 * Builds the report from a data binding over DashboardViewModel. onCreateView fires one request
 * per figure for today, and each reply posts into the view model for the binding to show.
 * onViewCreated places a target fragment into each visible target card. The target month lives in
 * two activity-scoped view models: SharedViewModel holds the month the filter dialog picks, and an
 * observer copies it into TargetTabsViewModel and raises its reload signal. The options menu only
 * opens that dialog.
 */
package com.dalveno.generic.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.DailyCountDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.linnex.R;

import java.util.Calendar;

import app.api.DashBoardApi;
import app.common.DateUtils;
import app.core.ApiFactory;
import app.dashboard2.DashboardSummaryBinding;
import app.network.ErrorHandlingCallback;
import app.report.filter.DateFilter;
import app.report.filter.ObservableMarketLevelFilter;
import app.sales.target.SalesTargetFragment;
import app.sales.target.SharedViewModel;
import app.sales.target.TargetFilterDialogFragment;
import app.sales.target.TargetTabsViewModel;
import app.sales.target.VelviRenFragment;
import dashboard.DashboardViewModel;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard report of today (home grid "Dashboard report", dest_dashboard_report): the customer
 * and distributor visits, new customers and distributors, the attendance, and the customers' and
 * distributors' ordered, invoiced and paid amounts of the day, the day before and the month so far,
 * each card shown as the user's permissions allow. The daily sales dashboard of a date and market
 * (DashboardV2TabFragment) heads it. Its target cards show the market targets (primary, secondary,
 * dealer: VelviRenFragment) and the sales targets (user, user product, user misc, product line,
 * group, type and brand: SalesTargetFragment) of this month, or of the month the filter picks.
 */
public class DashboardReportFragment extends Fragment {

    /** The target cards' containers, in the order of the targets they hold. */
    private static final int[] TARGET_CARDS = {R.id.primary_sales_target_achievement_fragment_container,
            R.id.secondary_sales_target_achievement_fragment_container,
            R.id.dealer_sales_target_achievement_fragment_container, R.id.sales_target_fragment_container,
            R.id.product_target_fragment_container, R.id.misc_target_fragment_container,
            R.id.misc_product_line_fragment_container, R.id.misc_product_group_fragment_container,
            R.id.misc_product_type_fragment_container, R.id.misc_product_brand_fragment_container};

    /**
     * Assigned before load runs, since every reply callback posts into it.
     */
    private DashboardViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardSummaryBinding binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_report_fragment,
                container, false);
        // Lets the binding observe the view model's LiveData and update as the replies arrive.
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        DateFilter filter = new DateFilter();
        filter.setDate(Calendar.getInstance());
        viewModel.setCallback(filter);
        binding.setViewModel(viewModel);
        // The requests start before the view is returned; their replies may arrive in any order.
        load(filter.getDate());
        // Without this call, onCreateOptionsMenu is never called and the filter action is missing.
        setHasOptionsMenu(true);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here, not in onCreateView, because it looks up the card containers in the finished
        // view and observes with getViewLifecycleOwner.
        showTargets(view);
    }

    /**
     * Fills the target cards the binding shows. The targets share the activity's TargetTabsViewModel
     * filter, this month at first; the month the filter dialog applies reloads them.
     */
    private void showTargets(View root) {
        // Scoped to the activity, so the filter outlives this fragment and is the same instance
        // the other fragments of the activity get.
        TargetTabsViewModel targets = new ViewModelProvider(requireActivity()).get(TargetTabsViewModel.class);
        SharedViewModel picked = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        // A default is set only when there is none yet, so returning to this screen keeps a month
        // picked earlier. The same object goes into both models.
        if (targets.getFilterData().getValue() == null) {
            ObservableMarketLevelFilter month = new ObservableMarketLevelFilter();
            month.setStartDate(Calendar.getInstance());
            targets.setFilter(month);
            picked.setFilter(month);
        }
        picked.getApplied().observe(getViewLifecycleOwner(), applied -> {
            // Applied is reset before acting, so when LiveData redelivers true to a new observer
            // after the view is recreated, the targets do not reload a second time.
            if (Boolean.TRUE.equals(applied)) {
                picked.setApplied(false);
                targets.setFilter(picked.getFilter().getValue());
                targets.setReloadSignal(true);
            }
        });
        FragmentTransaction cards = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < TARGET_CARDS.length; i++) {
            // The check is on the container's parent card, whose visibility the layout sets; only
            // visible cards get a fragment.
            if (((View) root.findViewById(TARGET_CARDS[i]).getParent()).getVisibility() == View.VISIBLE) {
                // Indexes 0 to 2 give VelviRenFragment 1 to 3, and indexes 3 to 9 give
                // SalesTargetFragment 1 to 7; for example, index 4, the product target, gives
                // SalesTargetFragment.newInstance(2).
                cards.replace(TARGET_CARDS[i], i < 3 ? VelviRenFragment.newInstance(i + 1) : SalesTargetFragment.newInstance(i - 2));
            }
        }
        // One transaction adds all cards. Replace swaps out any fragment already in a container
        // when the view is rebuilt.
        cards.commit();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The item id is added in code and must match the id that onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.id.action_filter, Menu.NONE, R.string.common_filter).setIcon(R.drawable.ic_filter)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /** The filter picks the month of the targets. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.action_filter) {
            return super.onOptionsItemSelected(item);
        }
        // Shown on the child manager, so the dialog belongs to this fragment.
        TargetFilterDialogFragment.newInstance().show(getChildFragmentManager(), "target_filter");
        return true;
    }

    /** Asks for each figure of the day; the day before and the month so far fill the comparisons. */
    private void load(Calendar day) {
        DashBoardApi api = ApiFactory.createApi(requireContext()).create(DashBoardApi.class);
        // Clones keep day unchanged. Adding -1 to day 1 of a month rolls back to the last day of
        // the month before.
        Calendar dayBefore = (Calendar) day.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        Calendar monthStart = (Calendar) day.clone();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        // Each criteria covers an inclusive range: today alone, yesterday alone, and the month
        // from day 1 through today.
        SearchCriteriaDTO today = criteria(day, day);
        SearchCriteriaDTO yesterday = criteria(dayBefore, dayBefore);
        SearchCriteriaDTO month = criteria(monthStart, day);
        enqueue(api.getCustomerVisitSummary(today), reply -> viewModel.postCustomerVisitSummary(reply.getData()));
        // Distributor visits are posted through postCustomerVisitSummaryAll.
        enqueue(api.getDistributorVisitSummary(today), reply -> viewModel.postCustomerVisitSummaryAll(reply.getData()));
        enqueue(api.getNewCustomerCount(today), reply -> viewModel.postCustomerTotal(count(reply.getData())));
        enqueue(api.getNewDistributorCount(today), reply -> viewModel.postDistributorTotal(count(reply.getData())));
        enqueue(api.getAttendanceCount(today), reply -> viewModel.postDailyCount(reply.getData()));
        // The order-payment slots run as follows: First, Second and Third are customer figures for
        // today, yesterday and the month; Fourth is today's day-wise customer order; Fifth to
        // Seventh are distributor figures for today, yesterday and the month.
        enqueue(api.getDayWiseCustomerOrder(today), reply -> viewModel.postOrderPaymentInfoFourth(reply.getData()));
        enqueue(api.getCustomerOrderInvoicePayment(today), reply -> viewModel.postOrderPaymentInfoFirst(reply.getData()));
        enqueue(api.getCustomerOrderInvoicePayment(yesterday),
                reply -> viewModel.postOrderPaymentInfoSecond(reply.getData()));
        enqueue(api.getCustomerOrderInvoicePayment(month), reply -> viewModel.postOrderPaymentInfoThird(reply.getData()));
        enqueue(api.getDistributorOrderInvoicePayment(today),
                reply -> viewModel.postOrderPaymentInfoFifth(reply.getData()));
        enqueue(api.getDistributorOrderInvoicePayment(yesterday),
                reply -> viewModel.postOrderPaymentInfoSixth(reply.getData()));
        enqueue(api.getDistributorOrderInvoicePayment(month),
                reply -> viewModel.postOrderPaymentInfoSeventh(reply.getData()));
    }

    /** Hands the reply to post; a failed call shows its message through ErrorHandlingCallback. */
    private <T> void enqueue(Call<T> call, Consumer<T> post) {
        call.enqueue(new ErrorHandlingCallback<T>(requireContext()) {
            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(Response<T> response) {
                // A reply without a body posts nothing, so that figure keeps whatever the view
                // model already held.
                if (response.body() != null) {
                    post.accept(response.body());
                }
            }
        });
    }

    private static SearchCriteriaDTO criteria(Calendar from, Calendar to) {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setFromDate(DateUtils.formatDate(from));
        criteria.setToDate(DateUtils.formatDate(to));
        return criteria;
    }

    private static Integer count(DailyCountDTO data) {
        // A missing count posts null instead of zero.
        return data != null ? data.getCount() : null;
    }
}
