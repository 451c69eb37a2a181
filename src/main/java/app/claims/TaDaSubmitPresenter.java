package app.claims;

import android.content.Context;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;

import app.network.Result;
import app.network.ResultListener;

/**
 * Submits a new TA DA claim of the user (its date and amount). Once it is saved a success message
 * shows and the listener gets the claim's id tagged with requestTag.
 */
public class TaDaSubmitPresenter extends TaDaClaimPresenter {
    public static Integer requestTag = TaDaSubmitPresenter.class.getName().hashCode();

    public TaDaSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    protected void checkAddResponse(BaseAddResponse response) {
        try {
            super.checkAddResponse(response);
            showMessage(R.string.dialog_title_success, context.getString(R.string.submit_successful));
            if (listener != null) {
                listener.onResult(new Result(response.getData().getId(), requestTag));
            }
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    public void submit(DailyTaDaClaimDTO claim) {
        super.submitClaim(claim);
    }
}
