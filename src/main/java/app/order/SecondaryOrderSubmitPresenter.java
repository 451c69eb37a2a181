/*
 * Sends a secondary reorder request and reports the outcome to the user only through dialogs.
 * submitSecondaryOrder builds the API from ApiFactory's default client, shows the progress dialog
 * and enqueues the call, and every callback path hides that dialog first. Successful bodies and
 * parsed error bodies both end in handleSubmitResponse, which runs checkResponse and then requires
 * Data and its Id before it shows the success alert.
 */
package app.order;

import android.content.Context;

import app.api.SecondaryOrderApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ResultListener;
import app.network.SessionManager;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The secondary twin of PrimaryOrderSubmitPresenter: posts a replacement order for a return to
 * secondaryOrder/reOrder. It has no request code and never calls the listener; the outcome is shown
 * only as a dialog.
 */
public class SecondaryOrderSubmitPresenter extends BasePresenter {
    public SecondaryOrderSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse or from the Data and Id checks ends in an error dialog with
     * the exception's message. A response counts as a success only when it passes checkResponse
     * and carries both a Data object and an Id.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException("Data");
            // Data alone is not enough; a missing id is also a failure.
            if (responseData.getId() == null) throw new MissingFieldException("Id");
            showAlertAndRefresh(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * The dto is sent as it is, with no field checked here, and each call creates a new Retrofit
     * client through ApiFactory.
     */
    public void submitSecondaryOrder(SecondaryOrderDTO dto) {
        Retrofit apiClient = ApiFactory.createDefaultApi(context);
        SecondaryOrderApi api = apiClient.create(SecondaryOrderApi.class);
        Call<BaseAddResponse> apiCall = api.reOrderSecondaryOrder(dto);
        showProgressDialog();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable cause) {
                // Transport failures, such as no network, arrive here, and the throwable's message
                // is shown as the error.
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, cause.getMessage());
            }

            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> response) {
                hideProgressDialog();
                // A 401 refreshes the token and alerts the user; the order is not resubmitted.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Retrofit leaves body() null for non-2xx responses, so this branch takes every
                // failed status except 401, which returned above.
                if (!response.isSuccessful() && response.body() == null) {
                    // The error body is parsed as the same response type so its message goes
                    // through the same checks.
                    try {
                        String errorBodyString = response.errorBody().string();
                        BaseAddResponse errorResponse = new ObjectMapper().readValue(errorBodyString, BaseAddResponse.class);
                        handleSubmitResponse(errorResponse);
                    } catch (Exception e) {
                        // An error body that cannot be read or parsed as BaseAddResponse ends
                        // here, and the user sees the parser's message instead of the server's.
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                    }
                    return;
                }
                // This is a 2xx response; if its body is null, the null check or the getData call
                // in handleSubmitResponse throws inside its try, and the error dialog is shown.
                handleSubmitResponse(response.body());
            }
        });
    }
}
