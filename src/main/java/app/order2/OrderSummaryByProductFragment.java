/*
 * Lists order totals per product and appends a bold total row. The fragment takes
 * OrderSummaryViewModel from the activity scope, so it reads the same data as other fragments in
 * that activity, and observes its product summaries. Every emission goes through addRows, which
 * rebuilds llRoot from scratch. The context kept by onAttach inflates the rows, and
 * onActivityCreated relies on the binding created in onCreateView.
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

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.linnex.R;

import java.util.List;

import app.common.CommonUtils;
import app.dashboard2.OrderSummaryByProductFragmentBinding;
import app.dashboard2.ProductItemBinding;
import menu.SalesSelection;

/**
 * Order summary by product
 */
public class OrderSummaryByProductFragment extends Fragment {
    private OrderSummaryByProductFragmentBinding binding;
    private OrderSummaryViewModel sharedViewModel;
    private Context context;

    public OrderSummaryByProductFragment() {
    }

    /**
     * Rows are rebuilt on each call, so old views are removed before new ones are added. A null or
     * empty list leaves llRoot blank without a total row, and null entries are skipped.
     */
    private void addRows(List<SalesSelection> selectionList) {
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(selectionList)) {
            // Both running sums are doubles here; entries with quantities 1.5 and 2 and amounts
            // 12.0 and 8.0 give a total row of 3.5 and 20.0.
            double quantity = 0;
            double amount = 0;
            for (SalesSelection s : selectionList) {
                if (s != null) {
                    ProductItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_product_list_item, null, false);
                    rowBinding.setSalesSelection(s);
                    binding.llRoot.addView(rowBinding.getRoot());
                    quantity += s.getQuantity();
                    amount += s.getAmount();
                }
            }
            // add last row
            SalesSelection total = new SalesSelection();
            // The total label travels as the name of a new product in a synthetic SalesSelection,
            // letting the total share the data rows' layout and binding.
            ProductDTO product = new ProductDTO();
            product.setName(context.getResources().getString(R.string.common_total));
            total.setProduct(product);
            total.setQuantity(quantity);
            total.setAmount(amount);
            ProductItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_product_list_item, null, false);
            rowBinding.setSalesSelection(total);
            // The three columns of the total row are bolded after binding to mark it as the
            // summary line.
            rowBinding.thirdColumn.setTypeface(rowBinding.thirdColumn.getTypeface(), Typeface.BOLD);
            rowBinding.secondColumn.setTypeface(rowBinding.secondColumn.getTypeface(), Typeface.BOLD);
            rowBinding.firstColumn.setTypeface(rowBinding.firstColumn.getTypeface(), Typeface.BOLD);
            binding.llRoot.addView(rowBinding.getRoot());
        }
    }

    private void observeItems(LiveData<List<SalesSelection>> selections) {
        // The view lifecycle owner removes this observer when the view is destroyed, so updates
        // never reach a binding that no longer exists.
        selections.observe(getViewLifecycleOwner(), this::addRows);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OrderSummaryByProductViewModel viewModel = new ViewModelProvider(this).get(OrderSummaryByProductViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(OrderSummaryViewModel.class);
        binding.setViewModel(sharedViewModel);
        // LiveData delivers its current value to the newly active observer, so the list fills
        // without waiting for a change.
        observeItems(sharedViewModel.getProductSummaries());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_summary_by_product_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
