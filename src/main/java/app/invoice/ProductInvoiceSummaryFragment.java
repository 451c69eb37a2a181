/*
 * Lists invoice totals per product from the activity-scoped InvoiceSummaryViewModel and closes
 * with a bold total row. After onCreateView inflates the layout, onActivityCreated binds the
 * shared view model and observes its product summary LiveData, which loadProductSummaries fills.
 * Each emission goes to populateRows, which clears the container, inflates one item per non-null
 * row and adds up quantity and amount for the final row.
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
import app.dashboard2.ListBinding;
import app.dashboard2.ProductInvoiceSummaryItemBinding;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.linnex.R;

import java.util.List;

import menu.OrderContext;

public class ProductInvoiceSummaryFragment extends Fragment {
    private ListBinding binding;
    private InvoiceSummaryViewModel productVm;
    private Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.invoice_summary_by_product_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProductSummaryViewModel pvm = new ViewModelProvider(this).get(ProductSummaryViewModel.class);
        // Activity scope gives this tab the same instance that received loadProductSummaries.
        productVm = new ViewModelProvider(requireActivity()).get(InvoiceSummaryViewModel.class);
        binding.setViewModel(productVm);
        observeRows(productVm.getProductSummaries());
    }

    private void observeRows(LiveData<List<OrderContext>> summaries) {
        // Observing with the view lifecycle drops the observer when the view goes away, so a
        // recreated view registers a fresh one.
        summaries.observe(getViewLifecycleOwner(), rows -> populateRows(rows));
    }

    private void populateRows(List<OrderContext> rows) {
        // Clearing first makes each update a full redraw instead of appending to earlier rows; an
        // empty list shows nothing, not even a total.
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(rows)) {
            // Kept as a double because longitude here may be a volume quantity chosen in
            // loadProductSummaries.
            double totalQuantity = 0;
            double totalAmount = 0;
            for (OrderContext row : rows) {
                if (row == null) continue;
                ProductInvoiceSummaryItemBinding rb = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.invoice_summary_by_product_list_item, null, false);
                rb.setOrderContext(row);
                binding.llRoot.addView(rb.getRoot());
                // Rows (2.5, 100.0) and (1.0, 20.0) give a total row of 3.5 and 120.0.
                totalQuantity += row.getLongitude();
                totalAmount += row.getLatitude();
            }
            OrderContext totalRow = new OrderContext();
            ProductDTO product = new ProductDTO();
            // A blank product holding the localized total label fills the name column of the
            // shared item layout.
            product.setName(context.getResources().getString(R.string.common_total));
            totalRow.setProduct(product);
            totalRow.setLongitude(totalQuantity);
            totalRow.setLatitude(totalAmount);

            ProductInvoiceSummaryItemBinding rb = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.invoice_summary_by_product_list_item, null, false);
            rb.setOrderContext(totalRow);
            // Only the total row is made bold, and each view keeps its typeface family.
            rb.nameView.setTypeface(rb.nameView.getTypeface(), Typeface.BOLD);
            rb.quantityView.setTypeface(rb.quantityView.getTypeface(), Typeface.BOLD);
            rb.amountView.setTypeface(rb.amountView.getTypeface(), Typeface.BOLD);

            binding.llRoot.addView(rb.getRoot());
        }
    }
}
