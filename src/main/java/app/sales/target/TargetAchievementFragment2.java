/*
 * Shows a selectable list of target and achievement rows, with one filter chip for each market
 * level below the user's own level. The fragment-scoped VelviRenViewModel2 holds this screen's
 * filter, market level and two type numbers. The activity-scoped FilterStateViewModel carries the
 * shared filter and two Boolean flags that ask for a reload. onActivityCreated loads arguments,
 * copies the shared filter, builds chips and the list, starts a fetch and then observes LiveData.
 * Each fetch runs through a TargetFetchTask that calls back into onResult, and the posted list
 * reaches the adapter through the targets observer.
 */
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
 * Implements ResultListener so that TargetFetchTask can hand its finished Result back to onResult.
 */
public class TargetAchievementFragment2 extends Fragment implements ResultListener {

    /**
     * Set in onAttach; used to build chips, the repository, the layout manager, the adapter and
     * each fetch task.
     */
    private Context context;
    /**
     * Created in onCreateView, so every method that touches chipGroup or recyclerView depends on
     * the view already existing.
     */
    private ChipListBinding binding;
    /**
     * Scoped to this fragment, so its filter, market level and type numbers survive a rebuilt view
     * or a configuration change.
     */
    private VelviRenViewModel2 viewModel;
    private VelviRenAdapter adapter;
    /**
     * Scoped to the host activity, so all fragments of that activity share the same filter and
     * reload flags.
     */
    private FilterStateViewModel sharedViewModel;

    public TargetAchievementFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Lets LiveData-backed binding expressions in the layout update for as long as this
        // fragment is alive.
        binding.setLifecycleOwner(this);
        binding.setSelectionEnabled(true);
        return binding.getRoot();
    }

    /**
     * Adds the given {@link MarketLevelDTO dto} as a chip to the UI
     */
    private void addMarketLevelChip(MarketLevelDTO dto) {
        // Null entries in the repository list are skipped rather than drawn as empty chips.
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
        if (selectedMarket != null) {
            // A chip starts checked only when its id matches the stored market level, e.g. ids 7
            // and 7; every other chip stays unchecked.
            if (
                CommonUtils.isLongEqual(dto.getId(), selectedMarket.getId())
            ) {
                chip.setChecked(true);
            }
        }
        // The listener captures this dto, so a tap stores exactly the level that the chip shows.
        chip.setOnClickListener(v -> onMarketLevelClicked(dto, v));
        // add chip
        binding.chipGroup.addView(chip);
    }

    /**
     * Returns the market level assigned to the current user
     */
    private MarketLevelDTO getUserMarketLevel() {
        UserDTO user = UserPrefs.getUser(context);
        // Returns null if the stored user, the user's role or the role's market level is missing.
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
        // Without arguments the type numbers keep their view model defaults of 0, and the market
        // level is not set here.
        if (argData == null) {
            return;
        }
        // getInt returns 0 for a missing key. The keys match the ones written by newInstance.
        int selectedYear = argData.getInt(
            "TARGET_AND_ACHIEVEMENT_TYPE",
            0
        );
        int selectedMonth = argData.getInt(
            "TARGET_AND_ACHIEVEMENT_FOR_TYPE",
            0
        );
        viewModel.setTargetType(selectedYear);
        viewModel.setTargetForType(selectedMonth);
        // Only fills an empty market level, so a choice kept by the surviving view model wins over
        // the user's default level.
        if (viewModel.getMarketLevel() == null) {
            MarketLevelDTO userMarketLevel = getUserMarketLevel();
            viewModel.setMarketLevel(userMarketLevel);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models must exist before the steps below, since each of them reads from or
        // writes to them.
        viewModel =
            new ViewModelProvider(this)
                .get(VelviRenViewModel2.class);
        sharedViewModel =
            new ViewModelProvider(requireActivity())
                .get(FilterStateViewModel.class);
        // Runs before the chips and the adapter are built, because chip checking reads the market
        // level and the adapter reads the type numbers.
        loadArguments();
        restoreSelectedTarget();
        refreshMarketChips();
        setupRecyclerView();
        // Starts the first fetch on entry; later fetches happen only when one of the two shared
        // flags turns true.
        reloadTargets();
        // Registered last, so a flag value replayed at registration finds the filter, chips and
        // adapter already in place.
        observeLiveData();
    }

    /** Copy the shared filter into the local view model */
    private void restoreSelectedTarget() {
        // A filter kept by the surviving view model is left as it is.
        if (viewModel.getFilter() != null) {
            return;
        }
        // The shared filter is copied so that later local edits, such as saveMarketLevel, do not
        // change the activity's shared instance.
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
        // Only records the choice; the chips are redrawn and the data reloaded when the primary
        // flag observer fires.
        viewModel.setMarketLevel(selectedItem);
        sharedViewModel.setPrimaryEnabled(true);
    }

    /**
     * Signal of reload UI with latest data
     */
    private void onReloadSignal(Boolean signal) {
        // Observers also receive the false value that this method posts afterward, and that value
        // does nothing here.
        if (signal) {
            // Writes the chosen market level into a new filter copy before fetching, so the task
            // sends the new level.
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
        if (shareSaved) {
            // get a copy of filter into local model
            ObservableMarketLevelFilter filter =
                sharedViewModel.getFilter().getValue();
            ObservableMarketLevelFilter secondaryFilter =
                ObservableMarketLevelFilter.copy(filter);
            // The new local filter still carries the shared market level until the next line
            // replaces it with the level chosen on this screen.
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
        // Guards against a list that arrives before setupRecyclerView has created the adapter.
        if (adapter != null) {
            adapter.setTargets(targets);
        }
    }

    /**
     * Creates a new `TargetAchievementFragment2` instance with given arguments
     */
    public static TargetAchievementFragment2 newInstance(
        int selectedYear,
        int selectedMonth
    ) {
        TargetAchievementFragment2 targetAchievementFragment2 = new TargetAchievementFragment2();
        Bundle args = new Bundle();
        // The month is stored under the FOR_TYPE key and the year under the TYPE key.
        // loadArguments reads them back in the same pairing.
        args.putInt(
            "TARGET_AND_ACHIEVEMENT_FOR_TYPE",
            selectedMonth
        );
        args.putInt(
            "TARGET_AND_ACHIEVEMENT_TYPE",
            selectedYear
        );
        targetAchievementFragment2.setArguments(args);
        return targetAchievementFragment2;
    }

    /**
     * Refresh the {@link MarketLevelDTO market} chips
     */
    private void refreshMarketChips() {
        // Clearing first keeps repeated refreshes from adding duplicate chips.
        binding.chipGroup.removeAllViews();
        MarketLevelRepository repository = new MarketLevelRepository(context);
        MarketLevelDTO userMarketLevel = getUserMarketLevel();
        // The lower levels are found from the user's own level, which may be null when
        // getUserMarketLevel finds no role or level.
        List<MarketLevelDTO> revelLowerMarkets = repository.getLowerMarketLevels(
            userMarketLevel
        );
        // When this check fails, the chip group stays empty.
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
                viewModel.getTargetType(),
                viewModel.getTargetForType()
            );
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Fetch the target data
     */
    private void fetchTargets() {
        // A new task is built for each fetch, and this fragment receives its outcome in onResult.
        TargetFetchTask task = new TargetFetchTask(context, this);
        // The task receives the view model's current filter, so any saveMarketLevel or
        // shared-filter copy must happen before this call.
        task.setFilter(viewModel.getFilter());
        task.setTargetType(viewModel.getTargetType());
        task.setTargetForType(viewModel.getTargetForType());
        task.execute();
    }

    /**
     * Save the given {@link MarketLevelDTO marketLevel} data into local state
     */
    private void saveMarketLevel(MarketLevelDTO marketLevel) {
        // The current filter object is changed in place, then a copy replaces it in the view
        // model. With no filter yet, a new one is created first.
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
        // All three observers use the view lifecycle owner, so they stop when the view is
        // destroyed and are registered again with the next view.
        observeTargets(viewModel.getTargets());
        observeSharedState(sharedViewModel.getSecondaryEnabled());
        observeReloadSignal(sharedViewModel.getPrimaryEnabled());
    }

    /**
     * Observe the reload signal
     */
    private void observeReloadSignal(LiveData<Boolean> liveData) {
        // The primary flag is set by chip taps on this screen, and the secondary flag is set
        // elsewhere when the shared filter is saved.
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
        // A null result is ignored, and the current list stays on screen.
        if (result == null) {
            return;
        }
        // Only results carrying the target fetch code are handled; any other code is ignored.
        if (
            CommonUtils.isIntegerEqual(
                result.getCode(),
                TargetFetchTask.CODE_FETCH_TARGETS
            )
        ) {
            try {
                // A Message as the data is routed to the catch block, so it is printed as a stack
                // trace and the list is not updated.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                } else {
                    List<VelviRenDTO> targetList =
                        (List<VelviRenDTO>) result.getData();
                    // setTargets posts the value, so the list reaches updateTargetList later
                    // through the targets observer on the main thread.
                    viewModel.setTargets(targetList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
