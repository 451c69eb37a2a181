/*
 * Binds a fragment-scoped TourPlanDetailViewModel to the layout and sets its title to today's
 * date. It then loads today's plan for the signed-in user through TourPlanSyncTask, with no
 * progress shown. The task answers through onResult, which fills the view model's name and plan
 * detail from the first plan returned. The binding, owned by the view lifecycle, pushes those
 * values into the layout.
 */
package com.dalveno.generic.ui.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.linnex.R;

import java.util.Calendar;
import java.util.List;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.UserPrefs;
import app.dashboard2.TourPlanDetailBinding;
import app.network.Result;
import app.network.ResultListener;
import app.tourplan.TourPlanDetailViewModel;
import tourplan.TourPlanSyncTask;

/**
 * Today's tour plan of the signed-in user, shown on the dashboard: the market, the date, the tour
 * type, the comment and how many distributors and customers are planned. A day without plan shows
 * the date only.
 */
public class TodaysTaskFragment extends Fragment implements ResultListener {

    /**
     * Kept from onAttach and used in onViewCreated for the task and the user id.
     */
    private Context context;
    private TourPlanDetailViewModel viewModel;

    public static TodaysTaskFragment newInstance() {
        return new TodaysTaskFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TourPlanDetailBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.todays_task_details_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // ViewModelProvider(this) scopes the view model to the fragment, so it outlives recreation
        // of the view while the fragment lives.
        viewModel = new ViewModelProvider(this).get(TourPlanDetailViewModel.class);
        binding.setDetailModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Calendar today = Calendar.getInstance();
        viewModel.getTitle().setValue(DateUtils.toDisplayDate(today));
        // The task gets this fragment as listener; the user and date must be set before load().
        TourPlanSyncTask task = new TourPlanSyncTask(context, this);
        task.setShowProgress(false);
        task.setUserId(UserPrefs.getUserId(context));
        task.setDate(today);
        task.load();
    }

    @Override
    public void onResult(Result result) {
        // Results from other tasks, results without a list, and results arriving before the view
        // model exists are dropped.
        if (result == null || viewModel == null
                || !CommonUtils.isIntegerEqual(result.getCode(), TourPlanSyncTask.TAG)
                || !(result.getData() instanceof List)) {
            return;
        }
        List<?> plans = (List<?>) result.getData();
        // One plan per user and day; the first one is shown.
        if (!plans.isEmpty() && plans.get(0) instanceof TourPlanDetailDTO) {
            TourPlanDetailDTO plan = (TourPlanDetailDTO) plans.get(0);
            MarketDTO market = plan.getMarket();
            // A plan without a market sets the name to null.
            viewModel.getName().setValue(market != null ? market.getMarketName() : null);
            viewModel.getTourPlanDetail().setValue(plan);
        }
    }
}
