/*
 * Shows the order summary by customer as a stack of inflated row views. onCreateView inflates the
 * binding, onAttach keeps the context used to inflate rows and read labels, and onActivityCreated
 * gets the shared OrderSummaryViewModel and starts observing its customer summaries. Each emitted
 * list rebuilds every row through addRows, which sums quantity and amount as it adds rows and then
 * appends the total.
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

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.linnex.R;

import java.util.List;

import app.common.CommonUtils;
import databinding.OrderSummaryByCustomerFragmentBinding;
import databinding.OrderSummaryByCustomerListItemBinding;
import menu.SalesSelection;

/**
 * Lists one row per customer summary from the activity-scoped OrderSummaryViewModel, then a bold
 * total row. It has no view model of its own.
 */
public class OrderSummaryByCustomerFragment extends Fragment {
    private OrderSummaryByCustomerFragmentBinding binding;
    private OrderSummaryViewModel sharedViewModel;
    /**
     * Set in onAttach; addRows uses it to inflate rows and to read the total label, so rows can be
     * built only while the fragment is attached.
     */
    private Context context;

    public OrderSummaryByCustomerFragment() {
    }

    /**
     * Clears old rows first, so each emission replaces the list instead of appending to it. A null
     * or empty list shows nothing, not even a total row.
     */
    private void addRows(List<SalesSelection> selectionList) {
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(selectionList)) {
            double quantity = 0;
            double amount = 0;
            for (SalesSelection s : selectionList) {
                // A null entry gets no row and adds nothing to the totals.
                if (s != null) {
                    OrderSummaryByCustomerListItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_customer_list_item, null, false);
                    rowBinding.setSalesSelection(s);
                    binding.llRoot.addView(rowBinding.getRoot());
                    // Sums as doubles: rows with quantities 2 and 3 and amounts 10.5 and 4 give a
                    // total row of 5 and 14.5.
                    quantity += s.getQuantity();
                    amount += s.getAmount();
                }
            }
            // The total row is a synthetic SalesSelection whose customer carries the total label,
            // so it reuses the customer row layout.
            SalesSelection total = new SalesSelection();
            CustomerDTO section = new CustomerDTO();
            section.setCustomerName(context.getResources().getString(R.string.common_total));
            total.setCustomer(section);
            total.setQuantity(quantity);
            total.setAmount(amount);
            OrderSummaryByCustomerListItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_customer_list_item, null, false);
            rowBinding.setSalesSelection(total);
            // Only the total row is made bold, and each column keeps its current typeface with
            // bold added.
            rowBinding.thirdColumn.setTypeface(rowBinding.thirdColumn.getTypeface(), Typeface.BOLD);
            rowBinding.secondColumn.setTypeface(rowBinding.secondColumn.getTypeface(), Typeface.BOLD);
            rowBinding.firstColumn.setTypeface(rowBinding.firstColumn.getTypeface(), Typeface.BOLD);
            binding.llRoot.addView(rowBinding.getRoot());
        }
    }

    private void observeItems(LiveData<List<SalesSelection>> selections) {
        // The view's lifecycle owner removes the observer when the view is destroyed, so a
        // recreated view registers a new observer instead of adding to the old one.
        selections.observe(getViewLifecycleOwner(), this::addRows);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope makes the summary fragments share one instance.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(OrderSummaryViewModel.class);
        // binding is already set at this point because onCreateView runs before onActivityCreated.
        binding.setViewModel(sharedViewModel);
        observeItems(sharedViewModel.getCustomerSummaries());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_summary_by_customer_fragment, container, false);
        // Lets the LiveData-bound expressions in the layout update on their own.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
