package app.primaryorder;

import android.content.Context;

import app.api.PrimaryOrderApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import gb.b_2;
import gb.d_2;
import gb.r_2;
import gb.s_2;

public class PrimaryOrderDetailsPresenter extends BasePresenter {
    public static Integer requestCode = PrimaryOrderDetailsPresenter.class.getName().hashCode();

    public PrimaryOrderDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Failures only show a message. The listener never gets a Message result, so it hears nothing
     * when loading fails.
     */
    private void handleDetailsResponse(PrimaryOrderDetailsResponse response) {
        try {
            checkResponse(response);
            PrimaryOrderDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            PrimaryOrderDTO primaryOrderDTO = data.getPrimaryOrder();
            if (primaryOrderDTO == null) throw new MissingFieldException("Primary Order");
            if (listener != null) {
                Result<PrimaryOrderDTO, Integer> result = new Result<>(primaryOrderDTO, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    public void loadDetails(PrimaryOrderDTO dto) {
        s_2 apiClient = ApiFactory.createDefaultApi(context);
        PrimaryOrderApi api = apiClient.b(PrimaryOrderApi.class);
        b_2<PrimaryOrderDetailsResponse> apiCall = api.preview(dto);
        showProgressDialog();
        // ErrorHandlingCallback is not used here, so the 401 and error-body cases are handled in b
        // below.
        apiCall.L(new d_2<PrimaryOrderDetailsResponse>() {
            @Override
            public void a(b_2<PrimaryOrderDetailsResponse> apiCall, Throwable cause) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, cause.getMessage());
            }

            @Override
            public void b(b_2<PrimaryOrderDetailsResponse> apiCall, r_2<PrimaryOrderDetailsResponse> response) {
                hideProgressDialog();
                // When b() returns 401, the token is refreshed and an alert is shown. The request
                // is not retried and the listener is not called.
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
                        // The parsed error body goes through the same checks, so checkResponse
                        // sees it as it would a normal body.
                        PrimaryOrderDetailsResponse primaryOrderDetailsResponse = objectMapper.readValue(errorBodyString, PrimaryOrderDetailsResponse.class);
                        handleDetailsResponse(primaryOrderDetailsResponse);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                PrimaryOrderDetailsResponse body = response.a();
                handleDetailsResponse(body);
            }

        });
    }
}
