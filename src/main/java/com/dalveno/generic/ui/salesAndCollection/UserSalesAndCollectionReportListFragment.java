/*
 * Shows one row per market and day, read for the month held in the activity-wide
 * TargetTabsViewModel filter. onActivityCreated adds a RecyclerView to the bound root, loads once,
 * and then watches the reload signal. Each load creates a PerformanceLoader, which sends the
 * request and reports back through onResult under its requestCode; onResult puts the rows into
 * PerformanceAdapter. A failed load leaves the rows already shown in place.
 */
package com.dalveno.generic.ui.salesAndCollection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketDailySalesAndCollectionPerformanceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketSalesCollectionPerformanceListResponse;
import com.dalveno.generic.response.MarketSalesCollectionPerformanceListResponseData;
import com.dalveno.linnex.R;

import app.api.DailyVelviRenApi;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.UserPrefs;
import app.dashboard2.MarketPerformanceBinding;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;
import app.sales.target.TargetTabsViewModel;
import databinding.UserSalesAndCollectionReportListFragmentBinding;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The "Daily" target tab: each market's retailer sales and collection per day of the month chosen
 * in the shared target filter. It reloads whenever the filter raises the reload signal.
 */
public class UserSalesAndCollectionReportListFragment extends Fragment implements ResultListener {

    /**
     * Kept from onAttach and used for the loader, the list widgets and text formatting, so all of
     * these must run after attachment.
     */
    private Context context;
    private UserSalesAndCollectionReportListFragmentBinding binding;
    private TargetTabsViewModel sharedViewModel;
    private PerformanceAdapter adapter;

    /**
     * Reads the daily market sales and collection rows
     * (dailyVelviRen/marketSalesCollectionPerformance) and reports the list or an empty Message
     * under requestCode.
     */
    private static class PerformanceLoader extends BasePresenter {

        /**
         * The hash of the class name serves as the result tag that onResult matches against.
         */
        static Integer requestCode = PerformanceLoader.class.getName().hashCode();

        PerformanceLoader(Context context, ResultListener listener) {
            super(context, listener);
        }

        /**
         * Builds criteria for the current user and the filter's month, or for the present month
         * when the filter or its start date is null. Market level and market narrow the request
         * only when they are set; a single market becomes a one-element id list.
         */
        void load(ObservableMarketLevelFilter filter) {
            SearchCriteriaDTO criteria = new SearchCriteriaDTO();
            criteria.setUserId(UserPrefs.getUserId(context));
            Calendar month = filter != null && filter.getStartDate() != null
                    ? filter.getStartDate() : Calendar.getInstance();
            criteria.setYear(month.get(Calendar.YEAR));
            // Calendar months are zero-based, so one is added.
            criteria.setMonth(month.get(Calendar.MONTH) + 1);
            if (filter != null) {
                if (filter.getMarketLevel() != null) {
                    criteria.setMarketLevelId(filter.getMarketLevel().getId());
                }
                if (filter.getMarket() != null) {
                    criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
                }
            }
            DailyVelviRenApi api = ApiFactory.createApi(context).create(DailyVelviRenApi.class);
            Call<MarketSalesCollectionPerformanceListResponse> call =
                    api.getMarketSalesCollectionPerformance(criteria);
            // The progress dialog shown here is hidden in both callbacks before anything is
            // reported.
            showProgressDialog();
            extractEndpoint(call);
            call.enqueue(new ErrorHandlingCallback<MarketSalesCollectionPerformanceListResponse>(context) {
                @Override
                public void onError(Throwable error) {
                    hideProgressDialog();
                    // A transport failure reports an empty Message and shows no dialog of its own
                    // here.
                    if (listener != null) listener.onResult(new Result(new Message(), requestCode));
                }

                @Override
                public void onSuccess(Response<MarketSalesCollectionPerformanceListResponse> response) {
                    hideProgressDialog();
                    handleResponse(response.body());
                }
            });
        }

        private void handleResponse(MarketSalesCollectionPerformanceListResponse response) {
            try {
                // Every failed check throws into the catch, so a rejected response, missing data
                // and a missing list all end the same way: an error dialog with the exception's
                // message and an empty Message sent to the listener.
                checkResponse(response);
                MarketSalesCollectionPerformanceListResponseData data = response.getData();
                if (data == null) throw new MissingFieldException(errorMessage, "Data");
                List<MarketDailySalesAndCollectionPerformanceDTO> rows = data.getContent();
                if (rows == null) throw new MissingFieldException(errorMessage, "List");
                if (listener != null) listener.onResult(new Result(rows, requestCode));
            } catch (Exception ex) {
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
                if (listener != null) listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    /**
     * One row per market and day: date, market name and code, sales and collection.
     */
    private class PerformanceAdapter extends RecyclerView.Adapter<PerformanceAdapter.ViewHolder> {

        /**
         * setItems replaces this list rather than changing it; it starts empty so the list can be
         * drawn before any load.
         */
        private List<MarketDailySalesAndCollectionPerformanceDTO> items = new ArrayList<>();

        class ViewHolder extends RecyclerView.ViewHolder {
            final MarketPerformanceBinding binding;

            ViewHolder(MarketPerformanceBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MarketPerformanceBinding item = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.user_sales_and_collection_report_list_item, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MarketDailySalesAndCollectionPerformanceDTO dto = items.get(position);
            holder.binding.setDto(dto);
            // The dto is set on the binding, and the date, market and amounts are also written
            // directly; executePendingBindings applies the binding now rather than on the next
            // frame.
            holder.binding.tvDate.setText(DateUtils.formatDate(dto.getDate()));
            MarketDTO market = dto.getMarket();
            // A row without a market shows empty market text instead of a formatted name and code.
            holder.binding.tvMarket.setText(market != null
                    ? UiHelper.formatResourceWithTwoStrings(context, R.string.common_market_name_and_code_tv,
                    market.getMarketName(), market.getMarketCode())
                    : "");
            // Amounts that format to empty text show zero.
            holder.binding.sales.setText(UiHelper.zeroIfEmpty(context, UiHelper.formatDouble(context, dto.getSalesAmount())));
            holder.binding.tvCollection.setText(UiHelper.zeroIfEmpty(context, UiHelper.formatDouble(context, dto.getCollectionAmount())));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A null list becomes empty; null rows are left out.
         */
        void setItems(List<MarketDailySalesAndCollectionPerformanceDTO> rows) {
            // A list of three with a null in the middle shows two rows, and a null list shows
            // none; the whole list is redrawn after each call.
            items = new ArrayList<>();
            if (rows != null) {
                for (MarketDailySalesAndCollectionPerformanceDTO row : rows) {
                    if (row != null) items.add(row);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Arguments go through a Bundle so they survive the framework recreating the fragment.
     */
    public static UserSalesAndCollectionReportListFragment newInstance(int type) {
        UserSalesAndCollectionReportListFragment fragment = new UserSalesAndCollectionReportListFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.user_sales_and_collection_report_list_fragment,
                container, false);
        // Makes this fragment the lifecycle owner of the binding, so LiveData bound in the layout
        // follows its lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this tab shares the filter and reload signal of the other
        // target tabs.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(TargetTabsViewModel.class);
        // The list must exist before loadRows so that its result has an adapter to fill; observing
        // starts last, after the first load.
        setupRecyclerView();
        loadRows();
        sharedViewModel.getReloadSignal().observe(getViewLifecycleOwner(), this::onReloadRequested);
    }

    /**
     * The layout holds only its root, so the list is added to it here.
     */
    private void setupRecyclerView() {
        // A vertical linear list with dividers in the same orientation; it fills the root.
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
        adapter = new PerformanceAdapter();
        recyclerView.setAdapter(adapter);
        ((ViewGroup) binding.getRoot()).addView(recyclerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadRows() {
        PerformanceLoader loader = new PerformanceLoader(context, this);
        // Reads the filter's current value once; a later filter change reaches this tab only
        // through the reload signal.
        loader.load(sharedViewModel.getFilterData().getValue());
    }

    /**
     * The signal is reset after one reload, as the other target tabs do.
     */
    private void onReloadRequested(Boolean reload) {
        // Null and false do nothing, so setting the signal back to false here does not start
        // another load.
        if (CommonUtils.isBooleanTrue(reload)) {
            loadRows();
            sharedViewModel.setReloadSignal(false);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), PerformanceLoader.requestCode)) {
            try {
                // A Message means the loader already failed; throwing sends it to the catch, which
                // only prints, so the adapter keeps its old rows.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<MarketDailySalesAndCollectionPerformanceDTO> rows =
                        (List<MarketDailySalesAndCollectionPerformanceDTO>) result.getData();
                adapter.setItems(rows);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
