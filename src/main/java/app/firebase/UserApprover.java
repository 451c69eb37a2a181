/*
 * Sends the stored token to the deleteToken endpoint and reports the server's success value to the
 * listener. setToken should come before approveUser. approveUser wraps the token in a
 * UserFirebaseInfoDTO, shows a progress dialog and enqueues the call through
 * ErrorHandlingCallback. onSuccess passes the body to handleApproveResponse, while onError hides
 * the dialog and sends an empty Message.
 */
package app.firebase;

import android.content.Context;

import app.api.UserFirebaseInfoApi;
import app.core.ApiFactory;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class for approving user
 */

public class UserApprover extends BasePresenter {

    public static Integer requestId = UserApprover.class.getName().hashCode();

    /**
     * Package-visible; set through setToken and read only when approveUser builds the request, so
     * it is null if setToken was never called.
     */
    String token;

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public UserApprover(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle response from approveUser() function
     *
     * @param response {@link BaseApproveResponse} object
     */
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            // data is not checked for null; if it is missing, getSuccess throws, and the catch
            // turns that into an error dialog plus an empty Message result.
            BaseApproveResponseData data = response.getData();
            if (listener != null) {
                // The listener receives the raw success value from the response data rather than
                // the whole response.
                listener.onResult(new Result(data.getSuccess(), requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * approve user
     */
    public void approveUser() {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserFirebaseInfoDTO dto = new UserFirebaseInfoDTO();
        dto.setToken(token);
        // Only the token is set on the DTO; no user goes with it.
        Call<BaseApproveResponse> call = apiClient.create(UserFirebaseInfoApi.class).deleteToken(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // No error dialog is shown on this path; the listener alone learns of the failure
                // through an empty Message.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleApproveResponse(response.body());
            }
        });
    }

    /**
     * Set token
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }
}
