/*
 * Hosts a tab strip and a pager of target report pages, plus a filter button. onCreateView
 * inflates the layout and wires the button to open TargetFilterDialog. onActivityCreated seeds the
 * activity-scoped filter on first use, reads the target kind from the arguments and asks
 * TargetMenuViewModel for the pages that fill the pager.
 */
package app.sales.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalveno.linnex.R;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.Calendar;

import app.report.filter.ObservableMarketLevelFilter;
import pager.TabPagerAdapter;

/**
 * The target and achievement tabs of one kind ("TARGET_AND_ACHIEVEMENT_TYPE": 1 sales, 2 product,
 * 3 product line) that the user may see: by market, market aggregate and distributor
 * (TargetMenuViewModel). The filter dialog picks the month the tabs show, this month at first.
 */
public class TargetAndAchievementTabHolderFragment extends Fragment {

    /**
     * Kept from onCreateView so onActivityCreated can find the pager and tab views.
     */
    private View root;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.target_and_achievement_tab_holder_fragment, container, false);
        root.findViewById(R.id.iv_filter).setOnClickListener(
                v -> TargetFilterDialog.newInstance().show(getChildFragmentManager(), "target_filter"));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FilterStateViewModel filterViewModel = new ViewModelProvider(requireActivity()).get(FilterStateViewModel.class);
        // Only the first holder in the activity creates the filter; later holders and recreated
        // ones keep the month already chosen.
        if (filterViewModel.getFilter().getValue() == null) {
            ObservableMarketLevelFilter filter = new ObservableMarketLevelFilter();
            filter.setStartDate(Calendar.getInstance());
            filterViewModel.setFilter(filter);
        }
        // Stays 0 when the argument is missing or is not an Integer; what level 0 builds is up to
        // TargetMenuViewModel.
        int level = 0;
        Bundle args = getArguments();
        if (args != null) {
            Serializable type = args.getSerializable("TARGET_AND_ACHIEVEMENT_TYPE");
            if (type instanceof Integer) {
                level = (Integer) type;
            }
        }
        // Scoped to this fragment, unlike the filter, so each holder builds its own menu for its
        // own level.
        TargetMenuViewModel viewModel = new ViewModelProvider(this).get(TargetMenuViewModel.class);
        viewModel.setLevel(level);
        viewModel.buildMenuItems(requireContext());
        ViewPager viewPager = root.findViewById(R.id.view_pager);
        // The child fragment manager makes the tab pages belong to this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), viewModel.getMenuItems()));
        ((TabLayout) root.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
