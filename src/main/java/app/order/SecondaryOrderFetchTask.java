/*
 * Asks the server for a preview of a secondary order and passes the returned order to a
 * ResultListener. It follows the same flow as SecondaryOrderDetailsTask but calls
 * previewSecondaryOrder. requestDetails uses a plain Retrofit Callback: a 401 refreshes the token
 * and alerts the user, a successful response goes to handleDetailsResponse, and any other response
 * has its error body parsed and checked. The listener is called only with a found
 * SecondaryOrderDTO, and failures end in a dialog.
 */
package app.order;

import android.content.Context;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.response.SecondaryOrderDetailsResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.SecondaryOrderApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondaryOrderFetchTask extends BasePresenter {

    /**
     * Hash of this class's name, fixed for all instances. A listener can use it to tell this
     * task's Result from others.
     */
    public static Integer requestKey = SecondaryOrderFetchTask.class.getName().hashCode();

    public SecondaryOrderFetchTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * checkResponse runs first, then the data and its secondary order must both be present. Any of
     * these failing lands in the catch, which shows the message but does not call the listener.
     */
    private void handleDetailsResponse(SecondaryOrderDetailsResponse response) {
        try {
            checkResponse(response);
            SecondaryOrderDetailsResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException("Data");
            SecondaryOrderDTO dto = data.getSecondaryOrder();
            if (dto == null)
                throw new MissingFieldException("Secondary Order");
            if (listener != null)
                listener.onResult(new Result(dto, requestKey));
        } catch (Exception ex) {
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * The dto goes to previewSecondaryOrder unchanged. createDefaultApi is used here, while the
     * list and total tasks use createApi.
     */
    public void requestDetails(SecondaryOrderDTO dto) {
        SecondaryOrderApi api = ApiFactory.createDefaultApi(context).create(SecondaryOrderApi.class);
        Call<SecondaryOrderDetailsResponse> call = api.previewSecondaryOrder(dto);
        showProgressDialog();
        call.enqueue(new Callback<SecondaryOrderDetailsResponse>() {
            @Override
            public void onFailure(Call<SecondaryOrderDetailsResponse> call, Throwable ex) {
                // A transport or conversion failure only hides the dialog and shows the exception
                // message.
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, ex.getMessage());
            }

            @Override
            public void onResponse(Call<SecondaryOrderDetailsResponse> call, Response<SecondaryOrderDetailsResponse> response) {
                hideProgressDialog();

                // A 401 ends here: the token is refreshed and an alert is shown, without calling
                // the handler or the listener. If the refresh throws, the exception is only
                // printed.
                if (response.code() == 401) {
                    // Unauthorized request
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (response.isSuccessful() || response.body() != null) {
                    handleDetailsResponse(response.body());
                    return;
                }
                // The errorBody text is parsed with Jackson as the same response type, so it goes
                // through the same checks and error message as a normal body. If parsing fails,
                // the error is printed and shown in a dialog; the listener is not called.
                try {
                    String errorBody = response.errorBody().string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    SecondaryOrderDetailsResponse res = objectMapper.readValue(errorBody, SecondaryOrderDetailsResponse.class);
                    handleDetailsResponse(res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }
}
