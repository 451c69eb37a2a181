package app.primaryorder;

import android.content.Context;

import app.api.PrimaryOrderApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ResultListener;
import app.network.SessionManager;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Has no request code and never calls the listener; the outcome is shown only as a dialog.
 */
public class PrimaryOrderSubmitPresenter extends BasePresenter {
    public PrimaryOrderSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException("Data");
            Long primaryOrderId = responseData.getId();
            // Data alone is not enough; a missing id is also a failure.
            if (primaryOrderId == null) throw new MissingFieldException("Id");
            showAlertAndRefresh(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    public void submitPrimaryOrder(PrimaryOrderDTO dto) {
        Retrofit apiClient = ApiFactory.createDefaultApi(context);
        PrimaryOrderApi api = apiClient.create(PrimaryOrderApi.class);
        Call<BaseAddResponse> apiCall = api.reOrder(dto);
        showProgressDialog();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable cause) {
                hideProgressDialog();
                // This path shows cause's message, and nothing is retried.
                showMessage(R.string.dialog_title_error, cause.getMessage());
            }

            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> response) {
                hideProgressDialog();
                // When b() returns 401, the token is refreshed and an alert is shown. The order is
                // not resubmitted.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (!response.isSuccessful() && response.body() == null) {
                    // Unsuccessful response without body: parse the error body instead
                    try {
                        String errorBodyString = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        // The parsed error body goes through the same checks, so checkResponse and
                        // the null checks decide the dialog.
                        BaseAddResponse baseAddResponse = objectMapper.readValue(errorBodyString, BaseAddResponse.class);
                        handleSubmitResponse(baseAddResponse);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                        return;
                    }
                }
                BaseAddResponse body = response.body();
                handleSubmitResponse(body);
            }

        });
    }
}
