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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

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
                Result<PrimaryOrderDTO> result = new Result<>(primaryOrderDTO, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    public void loadDetails(PrimaryOrderDTO dto) {
        Retrofit apiClient = ApiFactory.createDefaultApi(context);
        PrimaryOrderApi api = apiClient.create(PrimaryOrderApi.class);
        Call<PrimaryOrderDetailsResponse> apiCall = api.preview(dto);
        showProgressDialog();
        // ErrorHandlingCallback is not used here, so the 401 and error-body cases are handled in b
        // below.
        apiCall.enqueue(new Callback<PrimaryOrderDetailsResponse>() {
            @Override
            public void onFailure(Call<PrimaryOrderDetailsResponse> apiCall, Throwable cause) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, cause.getMessage());
            }

            @Override
            public void onResponse(Call<PrimaryOrderDetailsResponse> apiCall, Response<PrimaryOrderDetailsResponse> response) {
                hideProgressDialog();
                // When b() returns 401, the token is refreshed and an alert is shown. The request
                // is not retried and the listener is not called.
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
                        // The parsed error body goes through the same checks, so checkResponse
                        // sees it as it would a normal body.
                        PrimaryOrderDetailsResponse primaryOrderDetailsResponse = objectMapper.readValue(errorBodyString, PrimaryOrderDetailsResponse.class);
                        handleDetailsResponse(primaryOrderDetailsResponse);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                        return;
                    }
                }
                PrimaryOrderDetailsResponse body = response.body();
                handleDetailsResponse(body);
            }

        });
    }
}
