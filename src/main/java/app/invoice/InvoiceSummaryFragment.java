/*
 * Shows a per-customer invoice summary as a stack of data-bound rows followed by a bold total row.
 * onCreateView inflates the layout and ties it to the view lifecycle. onActivityCreated runs after
 * that, fetches the activity-scoped InvoiceSummaryViewModel, hands it to the layout and observes
 * its customer summaries. Each emission calls populateSummary, which rebuilds the container from
 * scratch.
 */
package app.invoice;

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
import app.dashboard2.InvoiceSummaryFragmentBinding;
import app.dashboard2.InvoiceSummaryItemBinding;
import menu.OrderContext;

public class InvoiceSummaryFragment extends Fragment {

  private Context context;
  private InvoiceSummaryFragmentBinding binding;

  @Override
  public void onAttach(Context mContext) {
    super.onAttach(mContext);
    // Kept for the inflaters and string lookups in populateSummary.
    context = mContext;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater, R.layout.invoice_summary_by_customer_fragment, container, false);
    // Needed so the LiveData expressions in the layout update while the fragment's view is active.
    binding.setLifecycleOwner(getViewLifecycleOwner());
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    CustomerSummaryViewModel customerSummaryViewModel =
        new ViewModelProvider(this).get(CustomerSummaryViewModel.class);

    InvoiceSummaryViewModel invoiceSummaryViewModel =
        new ViewModelProvider(requireActivity()).get(InvoiceSummaryViewModel.class);
    binding.setViewModel(invoiceSummaryViewModel);
    // customer summary
    observeSummary(invoiceSummaryViewModel.getCustomerSummaries());
  }

  private void observeSummary(LiveData<List<OrderContext>> data) {
    // Tied to the view lifecycle, so updates stop when the view is destroyed, and a re-created
    // view registers a fresh observer.
    data.observe(getViewLifecycleOwner(), this::populateSummary);
  }

  private void populateSummary(List<OrderContext> data) {
    // Clearing first keeps rows from piling up on repeated emissions; a null or empty list leaves
    // the container empty with no total row.
    binding.container.removeAllViews();
    if (CommonUtils.isNotEmptyCollection(data)) {
      double totalLat = 0;
      int totalLong = 0;
      for (OrderContext item : data) {
        // Null entries are skipped both for their rows and for the sums.
        if (item != null) {
          InvoiceSummaryItemBinding _binding =
              DataBindingUtil.inflate(
                  LayoutInflater.from(context),
                  R.layout.invoice_summary_by_customer_list_item,
                  null,
                  false);
          _binding.setItem(item);
          binding.container.addView(_binding.getRoot());
          // accumulate
          totalLong += item.getLongitude();
          totalLat += item.getLatitude();
        }
      }
      // total
      OrderContext total = new OrderContext();
      CustomerDTO customer = new CustomerDTO();
      customer.setCustomerName(context.getResources().getString(R.string.common_total));
      total.setCustomer(customer);
      total.setLongitude(totalLong);
      total.setLatitude(totalLat);
      InvoiceSummaryItemBinding _binding =
          DataBindingUtil.inflate(
              LayoutInflater.from(context),
              R.layout.invoice_summary_by_customer_list_item,
              null,
              false);
      _binding.setItem(total);
      // Bold is applied on the views after binding, keeping each view's current typeface family.
      _binding.labelText.setTypeface(_binding.labelText.getTypeface(), Typeface.BOLD);
      _binding.valueText.setTypeface(_binding.valueText.getTypeface(), Typeface.BOLD);
      _binding.amountText.setTypeface(_binding.amountText.getTypeface(), Typeface.BOLD);
      binding.container.addView(_binding.getRoot());
    }
  }
}
