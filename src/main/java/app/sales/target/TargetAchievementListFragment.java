package app.sales.target;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.CommonUtils;
import app.core.UserPrefs;
import app.dashboard2.ChipListBinding;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;
import app.sites.dao.MarketLevelRepository;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.targetAndAchievement.VelviRenDTO;
import com.dalveno.linnex.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import tasks.TargetFetchTask;

import java.util.List;

/**
 * Same flow as the other target list fragment, but the target types are stored in
 * VelviRenViewModel3 under the year and month names. The filter and reload flags are shared
 * through the activity-scoped FilterStateViewModel.
 */
public class TargetAchievementListFragment
    extends Fragment
    implements ResultListener {

    private Context context;
    private ChipListBinding binding;
    private VelviRenViewModel3 viewModel;
    private VelviRenAdapter adapter;
    private FilterStateViewModel sharedViewModel;

    public TargetAchievementListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed after attach by the chips, the repository and the fetch task.
        this.context = context;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.target_and_achievement_list_fragment,
                container,
                false
            );
        binding.setLifecycleOwner(this);
        binding.setSelectionEnabled(true);
        return binding.getRoot();
    }

    /**
     * Adds the given {@link MarketLevelDTO dto} as a chip to the UI
     */
    private void addMarketLevelChip(MarketLevelDTO dto) {
        // Skips null entries so no empty chip is added.
        if (dto == null) {
            return;
        }
        // add a chip for the market level
        Chip chip = new Chip(context);
        chip.setText(dto.getMarketLevelName());
        ChipDrawable drawable = ChipDrawable.createFromAttributes(
            context,
            null,
            0,
            R.style.Widget_MaterialComponents_Chip_Filter
        );
        chip.setChipDrawable(drawable);
        chip.setEnsureMinTouchTargetSize(true);
        // check selected market
        BaseEntityDTO selectedMarket = viewModel.getMarketLevel();
        // A chip starts checked only when its id equals the selected level's id. With no
        // selection, none is checked.
        if (selectedMarket != null) {
            if (
                CommonUtils.isLongEqual(dto.getId(), selectedMarket.getId())
            ) {
                chip.setChecked(true);
            }
        }
        // The click stores the level and raises the shared flag. The reload itself runs in
        // onReloadSignal.
        chip.setOnClickListener(v -> onMarketLevelClicked(dto, v));
        // add chip
        binding.chipGroup.addView(chip);
    }

    /**
     * Returns the market level assigned to the current user
     */
    private MarketLevelDTO getUserMarketLevel() {
        // Null when no user is stored or the role lacks a market level.
        UserDTO user = UserPrefs.getUser(context);
        if (
            user != null &&
            user.getUserRole() != null &&
            user.getUserRole().getMarketLevel() != null
        ) {
            return user.getUserRole().getMarketLevel();
        }
        return null;
    }

    /** Load the fragment arguments */
    private void loadArguments() {
        // load the data from arguments
        Bundle argData = getArguments();
        if (argData == null) {
            return;
        }
        // The year comes from the "TYPE" key and the month from the "FOR_TYPE" key, as newInstance
        // writes them. Missing keys give 0.
        int selectedYear = argData.getInt(
            "TARGET_AND_ACHIEVEMENT_TYPE",
            0
        );
        int selectedMonth = argData.getInt(
            "TARGET_AND_ACHIEVEMENT_FOR_TYPE",
            0
        );
        viewModel.setSelectedYear(selectedYear);
        viewModel.setSelectedMonth(selectedMonth);
        MarketLevelDTO userMarketLevel = getUserMarketLevel();
        viewModel.setMarketLevel(userMarketLevel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This view model is per fragment, while the shared one is per activity and seen by all
        // its fragments.
        viewModel =
            new ViewModelProvider(this)
                .get(VelviRenViewModel3.class);
        sharedViewModel =
            new ViewModelProvider(requireActivity())
                .get(FilterStateViewModel.class);
        // Arguments load before the chips (checked state), the adapter and the fetch (target
        // types). The filter is restored before the fetch reads it.
        loadArguments();
        restoreSelectedTarget();
        refreshMarketChips();
        setupRecyclerView();
        reloadTargets();
        // Observing starts last. Current flag values are delivered at once, so a true flag would
        // trigger a reload right away.
        observeLiveData();
    }

    /** Copy the shared filter into the local view model */
    private void restoreSelectedTarget() {
        // Null when the shared filter has never been set.
        ObservableMarketLevelFilter filter = sharedViewModel.getFilter().getValue();
        ObservableMarketLevelFilter targetFilter =
            ObservableMarketLevelFilter.copy(filter);
        viewModel.setFilter(targetFilter);
    }

    /** Reload the target list */
    private void reloadTargets() {
        fetchTargets();
    }

    /**
     * On {@link MarketLevelDTO} selection
     */
    private void onMarketLevelClicked(MarketLevelDTO selectedItem, View view) {
        viewModel.setMarketLevel(selectedItem);
        // All fragments observing the shared primary flag react, not only this one.
        sharedViewModel.setPrimaryEnabled(true);
    }

    /**
     * Signal of reload UI with latest data
     */
    private void onReloadSignal(Boolean signal) {
        // A null value would throw on unboxing; false is ignored.
        if (signal) {
            // The filter must carry the chosen level before the fetch, because the task reads only
            // the filter.
            saveMarketLevel(viewModel.getMarketLevel());
            refreshMarketChips();
            // step 1. reload the data
            reloadTargets();
            // step 2. emit saved state to false
            sharedViewModel.setPrimaryEnabled(false);
        }
    }

    /**
     * Signal of reload UI with shared data
     */
    private void onSharedStateChanged(Boolean shareSaved) {
        // The shared filter replaces the local one first, and the local market level is then
        // written back, so the chip choice is kept.
        if (shareSaved) {
            // get a copy of filter into local model
            ObservableMarketLevelFilter filter =
                sharedViewModel.getFilter().getValue();
            ObservableMarketLevelFilter secondaryFilter =
                ObservableMarketLevelFilter.copy(filter);
            viewModel.setFilter(secondaryFilter);
            // save the filter data
            saveMarketLevel(viewModel.getMarketLevel());
            refreshMarketChips();
            // step 1. reload the data
            reloadTargets();
            // step 2. emit saved state to false
            sharedViewModel.setSecondaryEnabled(false);
        }
    }

    /**
     * Update the {@link #adapter} with given List
     */
    private void updateTargetList(List<VelviRenDTO> targets) {
        // Null until setupRecyclerView runs.
        if (adapter != null) {
            adapter.setTargets(targets);
        }
    }

    /**
     * Creates a new `TargetAchievementListFragment` instance with given arguments
     */
    public static TargetAchievementListFragment newInstance(
        int selectedYear,
        int selectedMonth
    ) {
        TargetAchievementListFragment targetAchievementListFragment = new TargetAchievementListFragment();
        Bundle args = new Bundle();
        // Arguments are kept across fragment recreation.
        args.putInt(
            "TARGET_AND_ACHIEVEMENT_FOR_TYPE",
            selectedMonth
        );
        args.putInt(
            "TARGET_AND_ACHIEVEMENT_TYPE",
            selectedYear
        );
        targetAchievementListFragment.setArguments(args);
        return targetAchievementListFragment;
    }

    /**
     * Refresh the {@link MarketLevelDTO market} chips
     */
    private void refreshMarketChips() {
        // Removing old chips first keeps repeated refreshes from duplicating them.
        binding.chipGroup.removeAllViews();
        MarketLevelRepository repository = new MarketLevelRepository(context);
        MarketLevelDTO userMarketLevel = getUserMarketLevel();
        List<MarketLevelDTO> revelLowerMarkets = repository.getLowerMarketLevels(
            userMarketLevel
        );
        if (CommonUtils.isNotEmptyCollection(revelLowerMarkets)) {
            for (MarketLevelDTO dto : revelLowerMarkets) {
                addMarketLevelChip(dto);
            }
        }
    }

    /**
     * Initialize the {@link #binding recyclerView}
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration decoration = new DividerItemDecoration(
            context,
            layoutManager.getOrientation()
        );
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(decoration);
        // init adapter
        adapter =
            new VelviRenAdapter(
                context,
                viewModel.getSelectedYear(),
                viewModel.getSelectedMonth()
            );
        // The adapter receives the year and month once, so later view model changes do not reach
        // it.
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Fetch the target data
     */
    private void fetchTargets() {
        // Each fetch builds a fresh task, and the result arrives in onResult.
        TargetFetchTask task = new TargetFetchTask(context, this);
        task.setFilter(viewModel.getFilter());
        task.setTargetType(viewModel.getSelectedYear());
        task.setTargetForType(viewModel.getSelectedMonth());
        task.execute();
    }

    /**
     * Save the given {@link MarketLevelDTO marketLevel} data into local state
     */
    private void saveMarketLevel(MarketLevelDTO marketLevel) {
        // A missing filter is created so the level is always stored before the copy() result goes
        // to the view model.
        ObservableMarketLevelFilter filter = viewModel.getFilter();
        if (filter == null) {
            filter = new ObservableMarketLevelFilter();
        }
        filter.setMarketLevel(marketLevel);
        ObservableMarketLevelFilter filterClone = ObservableMarketLevelFilter.copy(
            filter
        );
        viewModel.setFilter(filterClone);
    }

    /** Observe the LiveData elements */
    private void observeLiveData() {
        observeTargets(viewModel.getTargets());
        observeSharedState(sharedViewModel.getSecondaryEnabled());
        observeReloadSignal(sharedViewModel.getPrimaryEnabled());
    }

    /**
     * Observe the reload signal
     */
    private void observeReloadSignal(LiveData<Boolean> liveData) {
        liveData.observe(
            getViewLifecycleOwner(),
            value -> {
                onReloadSignal(value);
            }
        );
    }

    /**
     * Observes the shared reload signal
     */
    private void observeSharedState(LiveData<Boolean> liveData) {
        liveData.observe(
            getViewLifecycleOwner(),
            value -> {
                onSharedStateChanged(value);
            }
        );
    }

    /**
     * Observes the "Target" data
     */
    private void observeTargets(LiveData<List<VelviRenDTO>> liveData) {
        liveData.observe(
            getViewLifecycleOwner(),
            value -> {
                updateTargetList(value);
            }
        );
    }

    /**
     * Callback when the fetch task has finished
     */
    @Override
    public void onResult(Result result) {
        // Results with other codes are ignored.
        if (result == null) {
            return;
        }
        if (
            CommonUtils.isIntegerEqual(
                result.getCode(),
                TargetFetchTask.CODE_FETCH_TARGETS
            )
        ) {
            try {
                // A Message payload is logged via the catch, and the displayed list stays as it
                // was.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                } else {
                    List<VelviRenDTO> targetList =
                        (List<VelviRenDTO>) result.getData();
                    // Posted, so it is safe to call from whichever thread the task reports on.
                    viewModel.setTargets(targetList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
