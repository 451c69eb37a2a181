/*
 * Lists the project demands made within a date range. The fragment filters them by text and opens
 * the filter dialog on request. onActivityCreated binds two view models: BrareZaListViewModel
 * holds the loaded demands and belongs to this fragment. FilterStateViewModel belongs to the
 * activity and holds the range and the applied flag shared with BrareZaFilterDialog. A load runs
 * DemandListLoader, then onResult, then postDemands. The demands observer then renders the list
 * through showDemands. Because the demands live in the view model, a recreated view shows them
 * again without a new request.
 */
package com.dalveno.generic.ui.brareZa;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaListResponse;
import com.dalveno.generic.response.BrareZaListResponseData;
import com.dalveno.linnex.R;

import java.util.Calendar;
import java.util.List;

import app.api.BrareZaApi;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableDateRange;
import brareza.BrareZaAdapter;
import brareza.BrareZaFilterDialog;
import brareza.BrareZaListViewModel;
import brareza.FilterStateViewModel;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The project demands made in a date range (this month so far until the filter dialog sets
 * another), searched by project or creator. A tap opens the demand of that project.
 */
public class ProjectDemandListFragment extends Fragment implements ResultListener {

    /**
     * Kept from onAttach so the views and the loader can use it before and after onCreateView.
     */
    private Context context;
    private BrareZaListViewModel viewModel;
    private FilterStateViewModel filterViewModel;
    private BrareZaAdapter adapter;
    private EditText searchField;
    private TextView countText;
    private TextView rangeText;

    /**
     * Reads the demands of a date range (brareZa/list) and reports the list or an empty Message
     * under requestCode.
     */
    private static class DemandListLoader extends BasePresenter {

        /**
         * Derived from the class name, so every loader instance reports under the same code, and
         * onResult can recognise it.
         */
        static Integer requestCode = DemandListLoader.class.getName().hashCode();

        DemandListLoader(Context context, ResultListener listener) {
            super(context, listener);
        }

        /**
         * The range must not be null; both of its dates are read straight away.
         */
        void load(ObservableDateRange range) {
            SearchCriteriaDTO criteria = new SearchCriteriaDTO();
            criteria.setActive(Boolean.TRUE);
            criteria.setFromDate(DateUtils.formatDate(range.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(range.getEndDate()));
            Call<BrareZaListResponse> call = ApiFactory.createApi(context).create(BrareZaApi.class)
                    .listProjectDemands(criteria);
            showProgressDialog();
            extractEndpoint(call);
            call.enqueue(new ErrorHandlingCallback<BrareZaListResponse>(context) {
                @Override
                public void onError(Throwable error) {
                    // A failure reports an empty Message, which onResult ignores, so the list
                    // already shown stays.
                    hideProgressDialog();
                    if (listener != null) listener.onResult(new Result(new Message(), requestCode));
                }

                @Override
                public void onSuccess(Response<BrareZaListResponse> response) {
                    hideProgressDialog();
                    handleResponse(response.body());
                }
            });
        }

        private void handleResponse(BrareZaListResponse response) {
            try {
                checkResponse(response);
                BrareZaListResponseData data = response.getData();
                // Missing data or a missing list lands in the catch below, which shows the error
                // and then reports a Message.
                if (data == null) throw new MissingFieldException(errorMessage, "Data");
                List<BrareZaDTO> demands = data.getContent();
                if (demands == null) throw new MissingFieldException(errorMessage, "List");
                // Only a non-null list reaches the listener as data.
                if (listener != null) listener.onResult(new Result(demands, requestCode));
            } catch (Exception ex) {
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
                if (listener != null) listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.project_demand_list_fragment, container, false);
        searchField = view.findViewById(R.id.et_search);
        countText = view.findViewById(R.id.tv_count);
        rangeText = view.findViewById(R.id.tv_date_range);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BrareZaAdapter(context);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.iv_filter).setOnClickListener(
                v -> BrareZaFilterDialog.newInstance().show(getChildFragmentManager(), "demand_filter"));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BrareZaListViewModel.class);
        filterViewModel = new ViewModelProvider(requireActivity()).get(FilterStateViewModel.class);
        // The range is set only when the activity's view model has none, so a range chosen in the
        // dialog survives this fragment being recreated.
        if (filterViewModel.getRange() == null) {
            ObservableDateRange range = new ObservableDateRange();
            Calendar start = Calendar.getInstance();
            // Only the day of the month changes, so the start keeps the current time of day; the
            // end is the current moment.
            start.set(Calendar.DAY_OF_MONTH, 1);
            range.setStartDate(start);
            range.setEndDate(Calendar.getInstance());
            filterViewModel.setRange(range);
        }
        // Both observers follow the view's lifecycle, so they stop with the view and attach again
        // to a new one.
        viewModel.getDemands().observe(getViewLifecycleOwner(), this::showDemands);
        filterViewModel.getFromEnabled().observe(getViewLifecycleOwner(), this::onFilterApplied);
        // Loads only when nothing has been posted yet. A failed load posts nothing, so a recreated
        // view tries again.
        if (viewModel.getDemands().getValue() == null) {
            loadDemands();
        }
    }

    /** The dialog raises the flag on apply with its range. */
    private void onFilterApplied(Boolean applied) {
        // Boolean.TRUE.equals also treats a null flag as not applied.
        if (Boolean.TRUE.equals(applied)) {
            // The flag is lowered before loading. LiveData hands its latest value to a new
            // observer, so a flag left raised would reload on every recreated view.
            filterViewModel.postFromEnabled(false);
            loadDemands();
        }
    }

    private void loadDemands() {
        ObservableDateRange range = filterViewModel.getRange();
        // The label shows the range being requested before the result comes back.
        rangeText.setText(String.format("%s - %s", DateUtils.formatDate(range.getStartDate()),
                DateUtils.formatDate(range.getEndDate())));
        // The fragment is the listener, and the result comes back through onResult.
        new DemandListLoader(context, this).load(range);
    }

    private void showDemands(List<BrareZaDTO> demands) {
        adapter.setAllDemands(demands);
        // Re-applies the current search to the newly set demands.
        String query = searchField.getText().toString();
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
        // The count is of all loaded demands, not of the rows left by the text search; a null list
        // counts as 0.
        countText.setText(String.valueOf(demands == null ? 0 : demands.size()));
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), DemandListLoader.requestCode)
                && !(result.getData() instanceof Message)) {
            // Posting through the view model lets the observer render the list and keeps it for a
            // recreated view.
            viewModel.postDemands((List<BrareZaDTO>) result.getData());
        }
    }
}
