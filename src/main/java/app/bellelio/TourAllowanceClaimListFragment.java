package app.bellelio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.enums.ApprovalStatus;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableDateFilter;
import app.site.FilterViewModel;

/**
 * The user's tour allowance claims (More, dest_tour_allowance_claim_list) between two dates and of
 * one approval state, at first this month's of every state. The filter sheet changes the dates
 * and the state (FilterViewModel: the dates in its date filter, the state as its name); the add
 * button opens the claim form.
 */
public class TourAllowanceClaimListFragment extends Fragment implements ResultListener {

    private Context context;
    private FilterViewModel filter;
    private ListView listView;
    private TextView countText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = new ViewModelProvider(this).get(FilterViewModel.class);
        ObservableDateFilter dates = filter.getDateFilterData().getValue();
        if (dates.getStartDate() == null) {
            dates.setStartDate(DateUtils.getRangeStart(Calendar.getInstance()));
            dates.setEndDate(DateUtils.getRangeEnd(Calendar.getInstance()));
            filter.setName(ApprovalStatus.ALL.getName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.tour_allowance_claim_list_fragment, container, false)
                .getRoot();
        listView = view.findViewById(R.id.list);
        countText = view.findViewById(R.id.tv_count);
        view.findViewById(R.id.iv_filter).setOnClickListener(v ->
                new TourAllowanceClaimListFilterDialogFragment().show(getChildFragmentManager(), "claim_filter"));
        view.findViewById(R.id.btn_add).setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.dest_tour_allowance_claim_add));
        return view;
    }

    /** The list is asked for whenever the view shows and whenever the filter is applied. */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filter.getNameLive().observe(getViewLifecycleOwner(), status -> fetchClaims());
    }

    private void fetchClaims() {
        ObservableDateFilter dates = filter.getDateFilterData().getValue();
        BelleLioClaimList list = new BelleLioClaimList(context, this);
        list.setFromDate(dates.getStartDate());
        list.setToDate(dates.getEndDate());
        list.setApproveFilter(filter.getNameLive().getValue());
        list.fetchList();
    }

    @Override
    public void onResult(Result result) {
        if (result == null || getView() == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), BelleLioClaimList.requestCode)
                && result.getData() instanceof List) {
            List<String> rows = new ArrayList<>();
            for (BelleLioClaimDTO claim : (List<BelleLioClaimDTO>) result.getData()) {
                rows.add(getString(R.string.tour_allowance_claim_row_tv,
                        UiHelper.nonEmptyOrDummy(context, claim.getDate()),
                        CommonUtils.doubleToString(claim.getAmount()),
                        UiHelper.approvalStatusText(context, claim.getIsApproved())));
            }
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.tour_allowance_claim_list_item, R.id.tv_claim, rows));
            countText.setText(String.valueOf(rows.size()));
        }
    }
}
