/*
 * Shows one row per dealer from the activity-scoped InvoiceSummaryViewModel and ends with a bold
 * total row. onCreateView inflates the layout. onActivityCreated, which runs after it so the
 * binding exists, binds the shared view model and observes its dealer summary LiveData. Each
 * emitted list goes to populateRows, which clears the container, adds an item per non-null row and
 * sums each row's count and amount into the closing total.
 */
package app.invoice;

import android.content.Context;
import android.graphics.Typeface;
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

import app.common.CommonUtils;
import app.dashboard2.DealerInvoiceSummaryBinding;
import app.dashboard2.DealerInvoiceSummaryItemBinding;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.linnex.R;

import java.util.List;

import menu.OrderContext;

public class DealerInvoiceSummaryFragment extends Fragment {
    private DealerInvoiceSummaryBinding binding;
    private Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, before onCreateView, so it is ready whenever populateRows inflates
        // items.
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.invoice_summary_by_dealer_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DealerSummaryViewModel dvm = new ViewModelProvider(this).get(DealerSummaryViewModel.class);
        // Scoped to the activity, so every tab fragment and the code that loads invoices share one
        // instance.
        InvoiceSummaryViewModel vm = new ViewModelProvider(requireActivity()).get(InvoiceSummaryViewModel.class);
        binding.setViewModel(vm);
        observeRows(vm.getDealerSummaries());
    }

    private void observeRows(LiveData<List<OrderContext>> summaries) {
        // Bound to the view lifecycle, so the observer is dropped with the view and registered
        // again when a new view is created.
        summaries.observe(getViewLifecycleOwner(), rows -> populateRows(rows));
    }

    private void populateRows(List<OrderContext> rows) {
        // Each emission redraws from scratch; without clearing, rows would pile up on every
        // update. An empty list leaves the container blank, with no total row.
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(rows)) {
            int totalQuantity = 0;
            double totalAmount = 0;
            for (OrderContext row : rows) {
                if (row == null) continue;
                DealerInvoiceSummaryItemBinding rb = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.invoice_summary_by_dealer_list_item, null, false);
                rb.setOrderContext(row);
                binding.llRoot.addView(rb.getRoot());
                // longitude carries the invoice count and latitude the summed amount that
                // summarizeOrders stores per dealer; rows (2, 100.0) and (3, 50.5) give a total
                // row of 5 and 150.5.
                totalQuantity += row.getLongitude();
                totalAmount += row.getLatitude();
            }
            OrderContext totalRow = new OrderContext();
            // A placeholder dealer holds the localized total label, so the shared item layout
            // shows it in the name column.
            DealerDTO da = new DealerDTO();
            da.setName(context.getResources().getString(R.string.common_total));
            totalRow.setDealer(da);
            totalRow.setLongitude(totalQuantity);
            totalRow.setLatitude(totalAmount);
            DealerInvoiceSummaryItemBinding rb = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.invoice_summary_by_dealer_list_item, null, false);
            rb.setOrderContext(totalRow);

            // Bold is applied only to this freshly inflated total row, and each view keeps its
            // typeface family.
            rb.nameView.setTypeface(rb.nameView.getTypeface(), Typeface.BOLD);
            rb.quantityView.setTypeface(rb.quantityView.getTypeface(), Typeface.BOLD);
            rb.amountView.setTypeface(rb.amountView.getTypeface(), Typeface.BOLD);

            binding.llRoot.addView(rb.getRoot());
        }
    }
}
