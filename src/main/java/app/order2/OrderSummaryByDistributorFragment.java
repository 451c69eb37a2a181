/*
 * Shows order totals grouped by distributor as rows ending in a bold total row. The fragment
 * shares the activity-scoped OrderSummaryViewModel with other fragments of that activity and
 * observes its distributor summaries; each emitted list is turned into rows by addRows. onAttach
 * stores the context used to inflate rows and read the total label, onCreateView builds the
 * binding, and onActivityCreated, which needs that binding, wires the observer.
 */
package app.order2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.linnex.R;

import java.util.List;

import app.common.CommonUtils;
import app.dashboard2.DistributorItemBinding;
import app.dashboard2.OrderSummaryByDistributorFragmentBinding;
import menu.SalesSelection;

public class OrderSummaryByDistributorFragment extends Fragment {
    private OrderSummaryByDistributorFragmentBinding binding;
    private OrderSummaryViewModel sharedViewModel;
    private Context context;

    public OrderSummaryByDistributorFragment() {
    }

    /**
     * Clearing llRoot on every call keeps one copy of the list per emission. A null or empty list
     * ends with nothing shown, not even a total row, and null entries are skipped without
     * counting.
     */
    private void addRows(List<SalesSelection> selectionList) {
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(selectionList)) {
            int quantity = 0;
            double amount = 0;
            for (SalesSelection s : selectionList) {
                if (s != null) {
                    DistributorItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_distributor_list_item, null, false);
                    rowBinding.setSalesSelection(s);
                    binding.llRoot.addView(rowBinding.getRoot());
                    // Running sums for the total row: entries with quantities 2 and 4 and amounts
                    // 7.0 and 3.0 give 6 and 10.0.
                    quantity += s.getQuantity();
                    amount += s.getAmount();
                }
            }
            // add last row
            SalesSelection total = new SalesSelection();
            // A new distributor holding only the localized total label lets the total reuse the
            // same row layout and SalesSelection binding as the data rows.
            DistributorDTO section = new DistributorDTO();
            section.setName(context.getResources().getString(R.string.common_total));
            total.setDistributor(section);
            total.setQuantity(quantity);
            total.setAmount(amount);
            DistributorItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context),  R.layout.order_summary_by_distributor_list_item, null, false);
            rowBinding.setSalesSelection(total);
            // Bolding is applied to the three column views after binding, which sets the total
            // apart from the data rows.
            rowBinding.thirdColumn.setTypeface(rowBinding.thirdColumn.getTypeface(), Typeface.BOLD);
            rowBinding.secondColumn.setTypeface(rowBinding.secondColumn.getTypeface(), Typeface.BOLD);
            rowBinding.firstColumn.setTypeface(rowBinding.firstColumn.getTypeface(), Typeface.BOLD);
            binding.llRoot.addView(rowBinding.getRoot());
        }
    }

    private void observeItems(LiveData<List<SalesSelection>> selections) {
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so addRows never runs against a binding from a previous view.
        selections.observe(getViewLifecycleOwner(), this::addRows);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OrderSummaryByDistributorViewModel viewModel = new ViewModelProvider(this).get(OrderSummaryByDistributorViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(OrderSummaryViewModel.class);
        binding.setViewModel(sharedViewModel);
        observeItems(sharedViewModel.getDistributorSummaries());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_summary_by_distributor_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
