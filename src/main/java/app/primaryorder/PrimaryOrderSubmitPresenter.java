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

import gb.b_2;
import gb.d_2;
import gb.r_2;
import gb.s_2;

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
        s_2 apiClient = ApiFactory.createDefaultApi(context);
        PrimaryOrderApi api = apiClient.b(PrimaryOrderApi.class);
        b_2<BaseAddResponse> apiCall = api.reOrder(dto);
        showProgressDialog();
        apiCall.L(new d_2<BaseAddResponse>() {
            @Override
            public void a(b_2<BaseAddResponse> apiCall, Throwable cause) {
                hideProgressDialog();
                // This path shows cause's message, and nothing is retried.
                showMessage(R.string.dialog_title_error, cause.getMessage());
            }

            @Override
            public void b(b_2<BaseAddResponse> apiCall, r_2<BaseAddResponse> response) {
                hideProgressDialog();
                // When b() returns 401, the token is refreshed and an alert is shown. The order is
                // not resubmitted.
                if (response.b() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (!response.e() && response.a() == null) {
                    // Unsuccessful response without body: parse the error body instead
                    try {
                        String errorBodyString = response.d().V();
                        ObjectMapper objectMapper = new ObjectMapper();
                        // The parsed error body goes through the same checks, so checkResponse and
                        // the null checks decide the dialog.
                        BaseAddResponse baseAddResponse = objectMapper.readValue(errorBodyString, BaseAddResponse.class);
                        handleSubmitResponse(baseAddResponse);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                BaseAddResponse body = response.a();
                handleSubmitResponse(body);
            }

        });
    }
}
