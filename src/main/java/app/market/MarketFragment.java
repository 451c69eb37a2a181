/*
 * Shows one labelled spinner per market level, starting at the user's own level, so the user can
 * pick a market level by level. setup reads the cache, the user's rank and the level hierarchy,
 * and sizes per-level lists to the hierarchy. Each time the full market list arrives, the parent
 * chain of the optional preselected market becomes a top-down id path. The rows are then rebuilt,
 * and options are loaded for the first shown level. Loading a level fills its spinner. Choosing an
 * item loads the next level's options under that parent and reports the deepest chosen market to
 * the listener.
 */
package app.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.linnex.R;

import app.core.UserPrefs;

import app.cache.MarketCache;

import app.common.CommonUtils;
import app.common.UiHelper;

import app.dashboard2.MarketFragmentBinding;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.MarketSelection;

public class MarketFragment extends Fragment {

    private Context context;
    private MarketFragmentBinding binding;
    private List<MarketLevelDTO> marketLevels;
    /**
     * Market ids from the top of the parent chain down to the preselected market; each entry is
     * matched against the spinner at the same level index.
     */
    private List<Long> selectedIds;
    /**
     * Options, sources and spinners are fixed-size lists, one slot per hierarchy level, indexed by
     * absolute level index; slots below rank - 1 stay null.
     */
    private List<List<MarketSelection>> levelOptions;
    private List<LiveData<List<MarketSelection>>> levelSources;
    private List<Spinner> spinners;
    private Long rootMarketId;
    private UserDTO user;
    /**
     * Stays -1 unless the user's role carries a market level rank; with -1 no rows are built and
     * nothing is loaded.
     */
    private int rank = -1;
    private MarketCache marketRepository;
    private MarketSelectListener listener;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    public static MarketFragment newInstanceWithMarket(MarketSelection market) {
        MarketFragment fragment = new MarketFragment();
        Bundle args = new Bundle();

        // Without a market id no key is stored, so no path is preselected. A selection made from a
        // project's market link carries the market's id as its market id, not as its id.
        if (market != null && market.getMarketId() != null) {
            args.putLong("MARKET_ID", market.getMarketId());
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MarketViewModel viewModel = new ViewModelProvider(this).get(MarketViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating rows and building spinner adapters.
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.market_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before setup, because the markets observer started in setup uses
        // rootMarketId.
        readArguments();
        setup();
    }

    public void setListener(MarketSelectListener listener) {
        this.listener = listener;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("MARKET_ID")) {
            // rootMarketId stays null when the key is absent.
            rootMarketId = args.getLong("MARKET_ID");
        }
    }

    private void loadHierarchy() {
        if (user != null) {
            marketLevels = user.getMarketLevelHierarchy();
        }
        if (marketLevels == null) {
            // An empty list keeps the size() calls in setup working when the user or hierarchy is
            // missing.
            marketLevels = new ArrayList<>();
        }
    }

    private void readUserRank() {
        if (user != null && user.getUserRole() != null && user.getUserRole().getMarketLevel() != null && user.getUserRole().getMarketLevel().getRank() != null) {
            rank = user.getUserRole().getMarketLevel().getRank();
        }
    }

    private void setup() {
        marketRepository = MarketCache.getInstance(((DalveNoApplication)requireActivity().getApplication()).getDatabase());
        observeMarkets();
        user = UserPrefs.getUser(context);
        readUserRank();
        loadHierarchy();
        // Arrays.asList over new arrays gives fixed-size lists filled with nulls: set works per
        // level, but add or remove would throw.
        spinners = Arrays.asList(new Spinner[marketLevels.size()]);
        levelOptions = Arrays.asList(new List[marketLevels.size()]);
        levelSources = Arrays.asList(new LiveData[marketLevels.size()]);
    }

    private void observeMarkets() {
        marketRepository.getAllMarkets().observe(getViewLifecycleOwner(), this::onMarketsLoaded);
    }

    private void onMarketsLoaded(List<MarketSelection> markets) {
        buildSelectedPath(markets, rootMarketId);
    }

    // Walks up the parent chain so the ids end up ordered from the top level down
    private void buildSelectedPath(List<MarketSelection> markets, Long marketId) {
        selectedIds = new ArrayList<>();
        MarketSelection current =
                findMarketById(markets, marketId);
        while (current != null) {
            // Inserting at index 0 puts each ancestor in front of its child.
            selectedIds.add(0, current.getId());
            current = findMarketById(
                    markets,
                    current.getParentId()
            );
        }
        // Rows are rebuilt on every emission of the market list, not only the first.
        rebuildLevels();
    }

    private MarketSelection findMarketById(
            List<MarketSelection> markets,
            Long id
    ) {
        // Linear search that skips null entries; null is returned for an empty list or no match,
        // which ends the parent walk.
        if (CommonUtils.isNotEmptyCollection(markets)) {
            for (MarketSelection m : markets) {
                if (m == null) {
                    continue;
                }
                if (CommonUtils.isLongEqual(m.getId(), id)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Options are queried with getMarkets(position, parentId). position is the level index plus
     * one, matching rank numbering.
     */
    private void loadChildLevels(int levelIndex, Long marketLevelId, int position, Long parentId) {
        LiveData<List<MarketSelection>> previous = levelSources.get(levelIndex);
        // Dropping the old observer stops an earlier query for this level from overwriting newer
        // options.
        if (previous != null) {
            previous.removeObservers(getViewLifecycleOwner());
        }
        levelSources.set(levelIndex, marketRepository.getMarkets(position, parentId));
        levelSources.get(levelIndex).observe(getViewLifecycleOwner(), list -> onLevelLoaded(levelIndex, list));
    }

    private void onLevelLoaded(int levelIndex, List<MarketSelection> options) {
        levelOptions.set(
                levelIndex,
                options
        );
        populateSpinner(levelIndex);
    }

    private void rebuildLevels() {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        binding.layoutMarkets.removeAllViews();
        // Example: with rank 2 and four levels, rows are built for indices 1, 2 and 3. With rank
        // -1 the loop starts at -2 and builds nothing.
        for (int i = rank - 1; i >= 0 && i < marketLevels.size(); i++) {
            MarketLevelDTO level =
                    marketLevels.get(i);
            View levelView =
                    createLevelView(
                            level,
                            i
                    );
            if (levelView != null) {
                binding.layoutMarkets.addView(levelView);
            }
        }
        int currentLevel = rank - 1;
        if (marketLevels != null) {
            // Only the first shown level is loaded here, with position equal to rank and no
            // parent; deeper levels load as selections are made.
            if (currentLevel >= 0 && marketLevels.size() > 0 && currentLevel < marketLevels.size()) {
                MarketLevelDTO level = marketLevels.get(currentLevel);
                loadChildLevels(
                        currentLevel,
                        level.getId(),
                        rank,
                        null
                );
            }
        }
    }

    private View createLevelView(MarketLevelDTO marketLevel, int levelIndex) {
        if (marketLevel == null) {
            return null;
        }
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.listitem_market_dropdown, null);
        TextView tvLevelName = itemView.findViewById(R.id.tv_market_level);
        Spinner spinner = itemView.findViewById(R.id.spinner_market);
        // Storing the spinner at its level index is what lets populateSpinner and
        // getSelectedMarket find it later.
        spinners.set(
                levelIndex,
                spinner
        );
        // The label is the level name followed by a colon.
        tvLevelName.setText(String.format("%s:", marketLevel.getMarketLevelName()));
        return itemView;
    }

    private void populateSpinner(final int levelIndex) {
        List<MarketSelection> options =
                levelOptions.get(levelIndex);
        Spinner spinner =
                spinners.get(levelIndex);
        if (options == null) {
            options = new ArrayList<>();
        }
        List<Long> ids = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Position 0 is the prompt entry with a null id, so spinner position p maps to options
        // index p - 1, and ids stays aligned with values.
        ids.add(null);
        values.add(getResources().getString(R.string.market_select));
        for (MarketSelection option : options) {
            String value;
            if (option != null) {
                ids.add(option.getId());
                value = UiHelper.nonEmptyOrDummy(context, option.getName());
            } else {
                // A null option still takes a slot, with a null id and the prompt text, so the
                // alignment holds.
                ids.add(null);
                value = getResources().getString(R.string.market_select);
            }
            values.add(value);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_dropdown_item,
                        values
                );
        spinner.setAdapter(adapter);
        int selection = 0;
        try {
            // The top level with a single option is preselected
            if (levelIndex == rank - 1 && options.size() == 1) {
                selection = 1;
            } else {
                // Example: with path [10, 25] at level index 1, the position of id 25 is chosen.
                // At level index 2 the path has no entry, get throws, and selection stays 0.
                selection = UiHelper.indexOfIdOrZero(ids, selectedIds.get(levelIndex));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("market level: " + levelIndex + " position:" + position);
                Long selectedMarketId = null;
                // Position 0 leaves the id null, so the next level is queried with a null parent.
                if (position != 0) {
                    selectedMarketId = levelOptions.get(levelIndex).get(position - 1).getId();
                }
                int nextLevel = levelIndex + 1;
                // The last level has no child to load, but its selection is still reported.
                if (nextLevel < marketLevels.size()) {
                    MarketLevelDTO child =
                            marketLevels.get(nextLevel);
                    loadChildLevels(
                            nextLevel,
                            child.getId(),
                            nextLevel + 1,
                            selectedMarketId
                    );
                }
                MarketSelection selectedMarket =
                        getSelectedMarket();
                Logger.log("selectedMarketId: " + (selectedMarket != null ? selectedMarket.getId() : "null"));
                if (listener != null) {
                    listener.onMarketSelected(selectedMarket);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Returns the market chosen at the deepest level that has a selection
    public MarketSelection getSelectedMarket() {
        try {
            // Searches from the deepest level up to rank - 1. Example: with rank 2 and spinner
            // positions 2, 0 and 0 at levels 1, 2 and 3, levels 3 and 2 are skipped and option
            // index 1 of level 1 is returned.
            for (int i = marketLevels.size() - 1; i >= rank - 1; i--) {
                Spinner spinner =
                        spinners.get(i);
                int selection = spinner.getSelectedItemPosition();
                if (selection != 0) {
                    List<MarketSelection> options =
                            levelOptions.get(i);
                    MarketSelection option = options.get(selection - 1);
                    if (option != null && option.getId() != null) {
                        return option;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the deepest chosen market, or null when no level has a chosen entry with an id.
     */
    public interface MarketSelectListener {
        void onMarketSelected(MarketSelection marketSelection);
    }

}
