/*
 * Sends one bulk approve-or-reject request for expense claims and reports the outcome to a
 * ResultListener. approve() records the request's approval flag, shows a progress dialog and
 * enqueues the call; both callbacks hide the dialog, and handleResponse checks the body before
 * passing the stored flag back. Transport and validation failures both end in a Result wrapping an
 * empty Message under the same requestId.
 */
package app.approval;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.ExpenseClaimApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class BulkApprovalTask extends BasePresenter {
    /**
     * Hash of this class's name, attached to every Result so that a shared listener can tell which
     * task answered.
     */
    public static Integer requestId = BulkApprovalTask.class.getName().hashCode();

    /**
     * Set in approve() and read later in handleResponse, so the listener learns whether the batch
     * was an approval or a rejection; a second approve() before the first answer arrives
     * overwrites it.
     */
    private Boolean isApproved;

    public BulkApprovalTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void approve(BulkApprovalDTO request) {
        // A null request returns at once, with no dialog, no call and no listener callback.
        if (request == null) return;

        isApproved = request.getIsApproved();
        ExpenseClaimApi api = ApiFactory.createApi(context).create(ExpenseClaimApi.class);
        Call<BaseApproveResponse> apiCall = api.bulkApproveExpenseClaims(request);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(BaseApproveResponse response) {
        //check response
        try {
            checkResponse(response);

            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");

            Boolean success = data.getSuccess();
            // A false success flag is handled like a missing field, so the error dialog is shown
            // and the failure Result is sent.
            if (!success) throw new MissingFieldException(errorMessage, "Details");

            if (listener != null) {
                listener.onResult(new Result(isApproved, requestId));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
