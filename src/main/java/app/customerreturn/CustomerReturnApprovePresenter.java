/*
 * Posts a CustomerReturnDTO to the approve endpoint through a Retrofit CustomerReturnApi and turns
 * the reply into a dialog. approve shows a progress dialog and queues the call. On success,
 * handleResponse checks the body and its data; on error, only the progress dialog is hidden.
 */
package app.customerreturn;

import android.content.Context;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerReturnApi;
import app.common.CommonUtils;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Approves or rejects a whole customer return by posting the return itself; the decision must
 * already be set on the DTO. Like PrimaryOrderSubmitPresenter it has no request code and never
 * calls the listener: success shows a dialog that closes the screen with a REFRESH result, and a
 * failure only shows the error.
 */
public class CustomerReturnApprovePresenter extends BasePresenter {

    public CustomerReturnApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * isApproved is not sent with the request. The callback captures it only to choose between the
     * approve and reject success messages.
     */
    public void approve(CustomerReturnDTO customerReturn, Boolean isApproved) {
        if (customerReturn == null) {
            return;
        }
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = apiClient.create(CustomerReturnApi.class).approveCustomerReturn(customerReturn);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // ErrorHandlingCallback has already shown the error dialog.
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.body(), isApproved);
            }
        });
    }

    private void handleResponse(BaseApproveResponse response, Boolean isApproved) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A reply whose data reports no success is treated like a missing field, so the user
            // sees the error dialog rather than the success one.
            if (!data.getSuccess()) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // Shown only after every check has passed; the string picked depends on isApproved
            // alone.
            showAlertAndRefresh(R.string.dialog_title_success,
                    CommonUtils.isBooleanTrue(isApproved) ? R.string.approve_successful : R.string.reject_successful);
        } catch (Exception e) {
            // Any exception from the checks above ends here as an error dialog showing its
            // message.
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }
}
