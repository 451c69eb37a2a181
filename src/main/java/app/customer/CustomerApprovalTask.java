/*
 * Sends an approve or disapprove decision for one customer and reports the outcome to the listener
 * under this class's request code. The caller sets id and approved, either directly or through the
 * setters, then calls approve. That method builds the request from the two fields and runs it with
 * a progress dialog. A reply with a true success flag gives back the approved value that was sent.
 * A missing data block or a false flag shows an error dialog and then sends a Message result, as
 * does the callback's error path, which shows no dialog.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class CustomerApprovalTask extends BasePresenter {
    public static Integer requestCode = CustomerApprovalTask.class.getName().hashCode();

    /**
     * Public as well as settable; approve reads both fields only when it builds the request.
     */
    public Long id;
    public boolean approved;

    public CustomerApprovalTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The server's flag decides success; a false value is reported as a missing "Details"
            // field instead of through a separate message.
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The result echoes the locally requested approved value, not a value read back
                // from the server; for example, a disapproval that succeeds reports false.
                listener.onResult(new Result(approved, requestCode));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    public void approve() {
        CustomerApi api = ApiFactory.createApi(context).create(CustomerApi.class);
        // A new DTO is built for each call, so changing id or approved afterwards does not alter a
        // request already in flight.
        ApproveDisapproveDTO requestData = new ApproveDisapproveDTO();
        requestData.setId(id);
        requestData.setIsApproved(approved);
        Call<BaseApproveResponse> call = api.approveCustomer(requestData);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> apiResponse) {
                hideProgressDialog();
                handleResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }
        });
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
