/*
 * Shows a vertical list of distributor sales targets for one year offset and reloads it when the
 * filter dialog applies a change. onActivityCreated connects a fragment-scoped
 * SalesTargetViewModel, which holds the offset, the filter and the list, to an activity-scoped
 * FilterStateViewModel that it shares with TargetFilterDialog, and then starts a TargetDataLoader.
 * The loader answers through onResult, which stores the list in the view model, and the LiveData
 * observer passes it to SalesTargetAdapter. The shared secondaryEnabled flag is a one-shot signal:
 * the dialog sets it to true, and this fragment copies the filter, reloads and sets it back to
 * false.
 */
package app.sales.target;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.dashboard2.ChipListBinding;
import app.loader.TargetDataLoader;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;
import com.dalveno.linnex.R;

import java.util.List;

public class TargetAchievementFragment extends Fragment implements ResultListener {

    private SalesTargetViewModel targetTypeViewModel;
    /**
     * Activity-scoped, so this is the same instance that TargetFilterDialog writes its filter and
     * flag into.
     */
    private FilterStateViewModel sharedViewModel;
    private ChipListBinding binding;
    private SalesTargetAdapter adapter;
    private Context context;


    /**
     * A missing bundle or key gives offset 0. The offset goes to the adapter and to every loader
     * request.
     */
    private void readTypeArgument() {
        Bundle args = getArguments();
        if (args != null) {
            int type = args.getInt("TARGET_AND_ACHIEVEMENT_TYPE", 0);
            targetTypeViewModel.setYearOffset(type);
        }
    }

    /**
     * Hands the view model the value that ObservableMarketLevelFilter.copy returns for the shared
     * filter's current value. The fragment's filter is replaced only here and in onFilterChanged.
     */
    private void applyFilterToViewModel() {
        targetTypeViewModel.setFilter(ObservableMarketLevelFilter.copy(sharedViewModel.getFilter().getValue()));
    }

    public static TargetAchievementFragment newInstance(int type) {
        TargetAchievementFragment fragment = new TargetAchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TARGET_AND_ACHIEVEMENT_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter receives the offset once, when it is constructed.
        adapter = new SalesTargetAdapter(context, targetTypeViewModel.getYearOffset());
        binding.recyclerView.setAdapter(adapter);
    }

    private void refreshList() {
        loadTargets();
    }

    /**
     * A new loader is created per request. Results come back through onResult and are matched by
     * request code.
     */
    private void loadTargets() {
        TargetDataLoader loader = new TargetDataLoader(context, this);
        loader.setFilter(targetTypeViewModel.getFilter());
        loader.load(targetTypeViewModel.getYearOffset());
    }

    private void observeData() {
        observeTargets(targetTypeViewModel.getTargets());
        observeFilterChanges(sharedViewModel.getSecondaryEnabled());
    }

    private void observeFilterChanges(LiveData<Boolean> secondaryEnabled) {
        // Bound to the view lifecycle. LiveData also delivers the current value on subscription,
        // so a flag that was left true triggers a reload as soon as the view is set up.
        secondaryEnabled.observe(getViewLifecycleOwner(), isEnabled -> {
            onFilterChanged(isEnabled);
        });
    }


    /**
     * Setting the flag back to false fires this observer again; the guard makes that second call
     * do nothing.
     */
    private void onFilterChanged(Boolean isEnabled) {
        if (isEnabled) {
            targetTypeViewModel.setFilter(ObservableMarketLevelFilter.copy(sharedViewModel.getFilter().getValue()));
            refreshList();
            sharedViewModel.setSecondaryEnabled(false);
        }
    }

    private void observeTargets(LiveData<List<DistributorSalesTargetDTO>> targets) {
        targets.observe(getViewLifecycleOwner(), targetList -> {
            updateAdapter(targetList);
        });
    }

    private void updateAdapter(List<DistributorSalesTargetDTO> targets) {
        if (adapter != null) adapter.setTargets(targets);
    }


    @Override
    public void onResult(Result result) {
        // Only results carrying TargetDataLoader.REQUEST_CODE are handled. A Message payload is
        // sent into the catch by the throw, and a payload that is not a List fails the cast and
        // lands there too. In both cases the view model keeps its previous targets.
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), TargetDataLoader.REQUEST_CODE)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<DistributorSalesTargetDTO> targets = (List<DistributorSalesTargetDTO>) result.getData();
                targetTypeViewModel.setTargets(targets);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The view models must exist before readTypeArgument, the filter must be
        // set before refreshList builds the loader, and the adapter must exist before the
        // observers can deliver a list.
        targetTypeViewModel = new ViewModelProvider(this).get(SalesTargetViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(FilterStateViewModel.class);
        readTypeArgument();
        applyFilterToViewModel();
        setupRecyclerView();
        refreshList();
        observeData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.target_and_achievement_list_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
