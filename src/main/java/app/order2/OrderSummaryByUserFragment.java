/*
 * Shows order summaries per retailer, each row with the retailer name and address, a ratio of row
 * count to quantity, and a bold total row at the end. It observes retailer summaries from the
 * activity-scoped OrderSummaryViewModel and also reads that model's retailer map to find addresses
 * by target id. Each emission rebuilds llRoot in addRows, which writes the ratio back onto each
 * observed entry before binding it. onAttach supplies the context, onCreateView the binding, and
 * onActivityCreated then wires the observer.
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

import com.dalveno.linnex.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.CommonUtils;
import app.dashboard2.UserItemBinding;
import app.dashboard2.ViewModelContainerBinding;
import menu.SalesSelection;
import model.Retailer;

public class OrderSummaryByUserFragment extends Fragment {
    private ViewModelContainerBinding binding;
    private OrderSummaryViewModel sharedViewModel;
    private Context context;

    public OrderSummaryByUserFragment() {
    }

    /**
     * llRoot is cleared first so each emission replaces the rows; a null or empty list shows
     * nothing, not even a total row, and null entries are skipped.
     */
    private void addRows(List<SalesSelection> selectionList) {
        binding.llRoot.removeAllViews();
        if (CommonUtils.isNotEmptyCollection(selectionList)) {
            int rowCountTotal = 0;
            double quantityTotal = 0;
            int selectionTotal = 0;
            double amountTotal = 0;
            for (SalesSelection s : selectionList) {
                if (s != null) {
                    UserItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_user_list_item, null, false);
                    // The ratio is rows per unit of quantity and is left unset when quantity is
                    // zero or less, avoiding a division by zero: 6 rows over a quantity of 4 give
                    // 1.5. The value is stored on the list entry itself.
                    if(s.getQuantity() > 0) {
                        s.setRatio(((double) s.getRowCount())/s.getQuantity());
                    }
                    rowBinding.setSalesSelection(s);
                    if(s.getTarget() != null) {
                        // The address stays empty when the map, the target id, the retailer or its
                        // address is missing or blank, so the text becomes the name followed by an
                        // empty second line.
                        String addressText = "";
                        if(sharedViewModel.getRetailerMap()  != null && s.getTarget().getId()!= null ) {
                            Retailer retailer =  sharedViewModel.getRetailerMap().get(s.getTarget().getId());
                            if(retailer != null && CommonUtils.isNotBlankString(retailer.getAddress())) {
                                addressText = retailer.getAddress();
                            }
                        }
                        rowBinding.setRetailerInfo(s.getTarget().getName() + "\n" + addressText);
                    }
                    binding.llRoot.addView(rowBinding.getRoot());
                    rowCountTotal += s.getRowCount();
                    quantityTotal += s.getQuantity();
                    amountTotal += s.getAmount();
                    // Only the count of selected ids is summed, and a null set counts as zero.
                    selectionTotal += (s.getSelectedIds() != null) ? s.getSelectedIds().size() : 0;
                }
            }
            // add last row
            SalesSelection total = new SalesSelection();
            Retailer retailer = new Retailer();
            retailer.setName(context.getResources().getString(R.string.common_total));
            total.setTarget(retailer);
            total.setQuantity(quantityTotal);
            total.setAmount(amountTotal);
            // filler ids so the total row shows the combined selection count
            Set<Long> selectedIds = new HashSet<>();
            // Ids run from 1 to selectionTotal, so selections of 2 and 3 ids give a set of 1 to 5
            // with size 5; a zero total leaves the set empty.
            for(int i = 1; i<= selectionTotal; i++){
                selectedIds.add(Long.valueOf(i));
            }
            total.setSelectedIds(selectedIds);
            total.setRowCount(rowCountTotal);
            if(quantityTotal > 0) {
                // The total ratio is taken from the summed values, not averaged from row ratios:
                // 10 rows over a total quantity of 8 give 1.25.
                total.setRatio(rowCountTotal / quantityTotal);
            }
            UserItemBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_summary_by_user_list_item, null, false);
            // The total row's retailer text is only the label, without the name and address lines
            // used by data rows.
            rowBinding.setRetailerInfo(context.getResources().getString(R.string.common_total));
            rowBinding.setSalesSelection(total);
            rowBinding.fifthColumn.setTypeface(rowBinding.fifthColumn.getTypeface(), Typeface.BOLD);
            rowBinding.firstColumn.setTypeface(rowBinding.firstColumn.getTypeface(), Typeface.BOLD);
            rowBinding.fourthColumn.setTypeface(rowBinding.fourthColumn.getTypeface(), Typeface.BOLD);
            rowBinding.sixthColumn.setTypeface(rowBinding.sixthColumn.getTypeface(), Typeface.BOLD);
            rowBinding.thirdColumn.setTypeface(rowBinding.thirdColumn.getTypeface(), Typeface.BOLD);
            rowBinding.secondColumn.setTypeface(rowBinding.secondColumn.getTypeface(), Typeface.BOLD);
            binding.llRoot.addView(rowBinding.getRoot());
        }
    }

    private void observeItems(LiveData<List<SalesSelection>> selections) {
        // Tied to the view lifecycle owner, so the observer is removed with the view and never
        // updates an old binding.
        selections.observe(getViewLifecycleOwner(), this::addRows);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OrderSummaryByUserViewModel viewModel = new ViewModelProvider(this).get(OrderSummaryByUserViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(OrderSummaryViewModel.class);
        binding.setViewModel(sharedViewModel);
        observeItems(sharedViewModel.getRetailerSummaries());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_summary_by_user_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
