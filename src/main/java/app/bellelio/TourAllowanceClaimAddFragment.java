package app.bellelio;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalveno.linnex.R;

import java.util.Calendar;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.network.Result;
import app.network.ResultListener;

/**
 * The tour allowance claim form (dest_tour_allowance_claim_add): the day claimed for, today at
 * first, sent through AddBelleLioClaim. Once the claim is kept, OK on the success message goes back
 * to the list; a refusal shows the server's message and the form stays.
 */
public class TourAllowanceClaimAddFragment extends Fragment implements ResultListener {

    private final Calendar date = Calendar.getInstance();
    private Context context;
    private TextView dateText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = DataBindingUtil.inflate(inflater, R.layout.tour_allowance_claim_add_fragment, container, false)
                .getRoot();
        dateText = view.findViewById(R.id.tv_date);
        dateText.setText(DateUtils.formatDate(date));
        dateText.setOnClickListener(v -> new DatePickerDialog(context, (picker, year, month, day) -> {
            date.set(year, month, day);
            dateText.setText(DateUtils.formatDate(date));
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show());
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        AddBelleLioClaim add = new AddBelleLioClaim(context, this);
        add.setDate(date);
        add.submitClaim();
    }

    @Override
    public void onResult(Result result) {
        if (result != null && CommonUtils.isIntegerEqual(result.getCode(), AddBelleLioClaim.requestCode)
                && result.getData() instanceof Long && getView() != null) {
            UiHelper.showDialogNavigateUpOnOk(context, getView(), R.string.dialog_title_success,
                    R.string.submit_successful);
        }
    }
}
