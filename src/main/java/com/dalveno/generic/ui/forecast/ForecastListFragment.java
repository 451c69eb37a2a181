/*
 * Builds the month's empty day rows through ForecastViewModel, loads the user's targets through
 * the nested SelfTargetLoader and stores them in the activity-scoped TargetSubmitViewModel. Every
 * change to that stored list reaches showTargets. showTargets reduces the list to one target per
 * day and market, hands it to the view model for grouping and rebuilds the days. The rebuilt days
 * reach ForecastAdapter through the calendar-days observer. The loader reports back only through
 * onResult, the one path by which loaded data enters the shared list.
 */
package com.dalveno.generic.ui.forecast;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.DailyVelviRenGetSelfTargetListResponse;
import com.dalveno.generic.response.DailyVelviRenGetSelfTargetListResponseData;
import com.dalveno.linnex.R;

import app.api.DailyVelviRenApi;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.AccountHelper;
import app.core.ApiFactory;
import app.core.UserPrefs;
import app.dranolio.ForecastAdapter;
import app.dranolio.ForecastViewModel;
import app.dranolio.TargetSubmitViewModel;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import databinding.ForecastListFragmentBinding;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own daily market sales and collection targets of the month, one row per day. Tapping
 * a day opens VelviRenDialog; the targets it submits come back through the activity's
 * TargetSubmitViewModel and are shown in the calendar.
 */
public class ForecastListFragment extends Fragment implements ResultListener {

    /**
     * Set in onAttach and used for the loader, the adapter and the user lookup; it is null before
     * attachment.
     */
    private Context context;
    private ForecastListFragmentBinding binding;
    private ForecastViewModel viewModel;
    private TargetSubmitViewModel submitViewModel;
    private ForecastAdapter adapter;

    /**
     * Reads the month's self targets (dailyVelviRen/getSelfTarget) and reports the list or an empty
     * Message under requestCode.
     */
    private static class SelfTargetLoader extends BasePresenter {

        /**
         * The hash of the class name gives a fixed code, which onResult compares to pick out this
         * loader's results.
         */
        static Integer requestCode = SelfTargetLoader.class.getName().hashCode();

        SelfTargetLoader(Context context, ResultListener listener) {
            super(context, listener);
        }

        void load(Calendar month) {
            SearchCriteriaDTO criteria = new SearchCriteriaDTO();
            criteria.setUserId(UserPrefs.getUserId(context));
            criteria.setYear(month.get(Calendar.YEAR));
            // Calendar months are zero-based, so one is added.
            criteria.setMonth(month.get(Calendar.MONTH) + 1);
            DailyVelviRenApi api = ApiFactory.createApi(context).create(DailyVelviRenApi.class);
            Call<DailyVelviRenGetSelfTargetListResponse> call = api.getSelfTarget(criteria);
            // The progress dialog shown here is hidden in both callbacks before any result is
            // reported.
            showProgressDialog();
            extractEndpoint(call);
            call.enqueue(new ErrorHandlingCallback<DailyVelviRenGetSelfTargetListResponse>(context) {
                @Override
                public void onError(Throwable error) {
                    hideProgressDialog();
                    // A failed call reports an empty Message instead of a list.
                    if (listener != null) listener.onResult(new Result(new Message(), requestCode));
                }

                @Override
                public void onSuccess(Response<DailyVelviRenGetSelfTargetListResponse> response) {
                    hideProgressDialog();
                    handleResponse(response.body());
                }
            });
        }

        private void handleResponse(DailyVelviRenGetSelfTargetListResponse response) {
            try {
                // Any exception from these checks, including the MissingFieldException for a
                // missing data block or content list, shows its message in an error dialog and
                // reports an empty Message instead.
                checkResponse(response);
                DailyVelviRenGetSelfTargetListResponseData data = response.getData();
                if (data == null) throw new MissingFieldException(errorMessage, "Data");
                List<DailySelfVelviRenRequestDTO> targets = data.getContent();
                if (targets == null) throw new MissingFieldException(errorMessage, "List");
                if (listener != null) listener.onResult(new Result(targets, requestCode));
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.forecast_list_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ForecastViewModel.class);
        // Scoped to the activity, so the dialog and this list share the submitted targets.
        submitViewModel = new ViewModelProvider(requireActivity()).get(TargetSubmitViewModel.class);
        // The month is set only when the view model has none, so a month it already holds is kept
        // when the view is recreated.
        if (viewModel.getMonth().getValue() == null) {
            viewModel.setMonth(Calendar.getInstance());
        }
        setupRecyclerView();
        // adapter is created just above in setupRecyclerView; registered before it, this observer
        // would fail on null.
        viewModel.getCalendarDays().observe(getViewLifecycleOwner(), days -> adapter.setItems(days));
        submitViewModel.getTargets().observe(getViewLifecycleOwner(), this::showTargets);
        // The empty days show at once; the targets fill them when they arrive.
        viewModel.buildCalendarDays();
        loadTargets();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ForecastAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTargets() {
        // A new loader is made per call. It asks for the month the view model holds, which
        // onActivityCreated has set before this runs.
        SelfTargetLoader loader = new SelfTargetLoader(context, this);
        loader.load(viewModel.getMonth().getValue());
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SelfTargetLoader.requestCode)) {
            try {
                // A Message means the load failed. Throwing jumps to the catch, which only logs,
                // so the shared list keeps what it had.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<DailySelfVelviRenRequestDTO> targets = (List<DailySelfVelviRenRequestDTO>) result.getData();
                // A list of its own, since the dialog appends what it submits to this one.
                submitViewModel.setTargets(new ArrayList<>(targets));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the targets into the calendar. The list holds the loaded targets followed by those
     * the dialog submitted, so a later entry for the same day and market replaces an earlier one.
     */
    private void showTargets(List<DailySelfVelviRenRequestDTO> targets) {
        if (targets == null) return;
        // latestTargets reduces the list first; then the view model groups it by day, and the day
        // rows are rebuilt, which the calendar-days observer passes on to the adapter.
        viewModel.groupTargetsByDay(latestTargets(targets));
        viewModel.buildCalendarDays();
    }

    /**
     * Keeps the last target per day and market. A submitted target carries only its market id, so
     * its market is taken from the user's markets; a value left empty in the dialog counts as 0.
     */
    private List<DailySelfVelviRenRequestDTO> latestTargets(List<DailySelfVelviRenRequestDTO> targets) {
        // Maps market id to market, from the logged-in user's market list; the map is empty when
        // there is no user or no markets.
        Map<Long, MarketDTO> markets = new LinkedHashMap<>();
        UserDTO user = AccountHelper.getUser(context);
        if (user != null && CommonUtils.isNotEmptyCollection(user.getMarketList())) {
            for (MarketDTO market : user.getMarketList()) {
                if (market != null) markets.put(market.getId(), market);
            }
        }
        Map<String, DailySelfVelviRenRequestDTO> latest = new LinkedHashMap<>();
        // The targets are changed in place, so the objects in the shared list also receive the
        // filled market and the zeros.
        for (DailySelfVelviRenRequestDTO target : targets) {
            if (target == null) continue;
            if (target.getMarket() == null && target.getMarketId() != null) {
                // A market id the user does not have yields null, which leaves the market empty;
                // the key then falls back to the id itself.
                target.setMarket(markets.get(target.getMarketId()));
            }
            if (target.getRetailerSalesTarget() == null) target.setRetailerSalesTarget(0d);
            if (target.getRetailerCollectionTarget() == null) target.setRetailerCollectionTarget(0d);
            // Example: a loaded target for a day in market 7 and a later submitted one for the
            // same day, carrying only marketId 7, both get the formatted date plus "_7" as key, so
            // only the submitted one remains. A target with no market and no id gets a key ending
            // in "null", so such targets on one day collapse into one.
            Long marketId = target.getMarket() != null ? target.getMarket().getId() : target.getMarketId();
            String key = DateUtils.formatDate(target.getDate()) + "_" + marketId;
            // Removed first, so the replacing entry also takes the later place.
            latest.remove(key);
            latest.put(key, target);
        }
        // The order follows the last placement of each key, so a replaced target appears where it
        // was last submitted.
        return new ArrayList<>(latest.values());
    }
}
