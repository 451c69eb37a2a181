package app.network;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.dalveno.generic.response.BaseResponse;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.common.CommonUtils;
import app.common.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

/**
 * Turns failures and unsuccessful responses into a dialog followed by onError, and hands other
 * responses to onSuccess.
 */
public abstract class ErrorHandlingCallback<T> implements Callback<T> {
    private Context context;

    public ErrorHandlingCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Order matters: UnknownHostException, ConnectException and SocketTimeoutException are all
        // IOExceptions, so they must be tested before the general IOException branch.
        if (t instanceof UnknownHostException) {
            UiHelper.showDialogMessage(context,context.getResources().getString(R.string.unknown_host_exception_network_error));
        }else if (t instanceof NetworkErrorException) {
            UiHelper.showDialogMessage(
                    context,
                    context.getResources().getString(R.string.common_network_error_message_new)
            );
        } else if (t instanceof ConnectException) {
            UiHelper.showDialogMessage(context,context.getResources().getString(R.string.connection_exception_network_error));
        } else if (t instanceof SocketTimeoutException) {
            UiHelper.messageRes(context, R.string.dialog_title_error, R.string.common_network_error_message);
        } else if (t instanceof IOException ) {
            UiHelper.messageRes(context, R.string.dialog_title_connection_error, R.string.common_network_error_message_new);
        }else{
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, t.getMessage());
        }
        // Runs after the dialog for every failure, including the ones raised from onResponse below.
        handleFailure(t,call);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // 401 starts a token refresh, then goes through onFailure with the token-updated message so a
        // dialog shows and onError still fires.
        if(response.code() == 401){
            // token expired: refresh it and report as failure
            try {
                SessionManager.refreshToken(context);
                String message = context.getResources().getString(R.string.common_refresh_token_updated);
                onFailure(call, new Throwable(message));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(response.isSuccessful() || response.body()!=null){
            dispatchResponse(response,call);
        }else{
            try {
                // extract message
                String errorMessage = null;
                // The text is the statusMessage of a BaseResponse parsed from the error body; a
                // missing or unparseable body falls back to the generic server error string.
                ResponseBody errorBody = response.errorBody();
                if(errorBody!=null){
                    String errorMessageString = errorBody.string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResponse baseResponse = null;
                    try {
                        baseResponse = objectMapper.readValue(errorMessageString, BaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(baseResponse != null){
                        errorMessage = baseResponse.getStatusMessage();
                    }
                }
                if(CommonUtils.isEmptyTextFlag(errorMessage)){
                    errorMessage = context.getResources().getString(R.string.common_internal_server_error);
                }
                // Routed through onFailure so unsuccessful responses get the same dialog and onError as
                // network failures.
                onFailure(call, new Throwable(errorMessage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * on error occur
     * @param error error
     */
    public abstract void onError(Throwable error);

    /**
     * on success
     * @param response response
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * handle error
     * @param throwable throwable
     * @param call call
     */
    public void handleFailure(Throwable throwable, Call<T> call) {
        // Overridable hook; the default only forwards to onError.
        onError(throwable);
    }

    /**
     * handle response; named apart from the callers' own handleResponse(body), which the
     * anonymous callbacks call on their outer class
     * @param response response
     * @param call call
     */
    public void dispatchResponse(Response<T> response, Call<T> call){
        onSuccess(response);
    }
}
