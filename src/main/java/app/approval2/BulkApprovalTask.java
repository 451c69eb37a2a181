/*
 * Sends a bulk visit approval through Retrofit and reports the outcome to a ResultListener.
 * approve remembers the requested approval flag, shows a progress dialog while the call runs, and
 * hands the body to handleResponse on success. handleResponse checks the body, then delivers the
 * remembered flag. Any failed check shows an error dialog and delivers an empty Message instead,
 * which is also what a transport error delivers.
 */
package app.approval2;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.VisitApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

public class BulkApprovalTask extends BasePresenter {
    public static Integer tag = BulkApprovalTask.class.getName().hashCode();
    /**
     * Set by approve and read back in handleResponse, so a second approve issued before the first
     * answers overwrites the flag the first one reports.
     */
    private Boolean isApproved;

    public BulkApprovalTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseApproveResponse response) {
        try {
            // Any exception here or below, including one caused by a null body, ends in the error
            // dialog and the empty Message result.
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            if (!data.getSuccess()) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The listener gets the approval flag that was sent, not the response body.
                listener.onResult(new Result(isApproved, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void approve(BulkApprovalDTO bulkApproval) {
        if(bulkApproval == null){
            // A null request returns without a call or a listener result, so the caller hears
            // nothing back.
            return;
        }
        isApproved = bulkApproval.getIsApproved();
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = api.create(VisitApi.class).bulkApproveVisits(bulkApproval);
        showProgressDialog();
        // The progress dialog is shown before enqueue, and both callback branches hide it before
        // reporting.
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                BaseApproveResponse body = response.body();
                handleResponse(body);
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }
        });
    }
}
