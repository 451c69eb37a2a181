package com.dalveno.generic.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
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
import dashboard.DashboardViewModel;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard report of today (home grid "Dashboard report", dest_dashboard_report): the customer
 * and distributor visits, new customers and distributors, the attendance, and the customers' and
 * distributors' ordered, invoiced and paid amounts of the day, the day before and the month so far,
 * each card shown as the user's permissions allow. The daily sales dashboard of a date and market
 * (DashboardV2TabFragment) heads it.
 */
public class DashboardReportFragment extends Fragment {

    private DashboardViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardSummaryBinding binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_report_fragment,
                container, false);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        DateFilter filter = new DateFilter();
        filter.setDate(Calendar.getInstance());
        viewModel.setCallback(filter);
        binding.setViewModel(viewModel);
        load(filter.getDate());
        return binding.getRoot();
    }

    /** Asks for each figure of the day; the day before and the month so far fill the comparisons. */
    private void load(Calendar day) {
        DashBoardApi api = ApiFactory.createApi(requireContext()).create(DashBoardApi.class);
        Calendar dayBefore = (Calendar) day.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        Calendar monthStart = (Calendar) day.clone();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        SearchCriteriaDTO today = criteria(day, day);
        SearchCriteriaDTO yesterday = criteria(dayBefore, dayBefore);
        SearchCriteriaDTO month = criteria(monthStart, day);
        enqueue(api.getCustomerVisitSummary(today), reply -> viewModel.postCustomerVisitSummary(reply.getData()));
        enqueue(api.getDistributorVisitSummary(today), reply -> viewModel.postCustomerVisitSummaryAll(reply.getData()));
        enqueue(api.getNewCustomerCount(today), reply -> viewModel.postCustomerTotal(count(reply.getData())));
        enqueue(api.getNewDistributorCount(today), reply -> viewModel.postDistributorTotal(count(reply.getData())));
        enqueue(api.getAttendanceCount(today), reply -> viewModel.postDailyCount(reply.getData()));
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
        return data != null ? data.getCount() : null;
    }
}
