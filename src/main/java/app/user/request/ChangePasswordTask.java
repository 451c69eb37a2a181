/*
 * Submits a password change and tells a ResultListener whether the server accepted it.
 * changePassword creates the API from ApiFactory, shows a progress dialog, hands the call to
 * extractEndpoint and enqueues it. On a transport error the callback hides the dialog and reports
 * an empty Message. On a response, handleResult validates the body and reports true only when the
 * data object says the change succeeded.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.linnex.R;

import app.api.UserApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePasswordTask extends BasePresenter {

    /**
     * Tag attached to every Result from this task so listeners can tell it apart from other
     * requests.
     */
    public static Integer requestTag = ChangePasswordTask.class.getName().hashCode();

    public ChangePasswordTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void changePassword(ChangePasswordDTO passwordDTO) {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        Call<BaseSuccessResponse> call = api.changePassword(passwordDTO);
        // Shown before the call is queued; each callback branch hides it before doing anything
        // else.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<BaseSuccessResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null) listener.onResult(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(Response<BaseSuccessResponse> response) {
                        hideProgressDialog();
                        BaseSuccessResponse body = response.body();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(BaseSuccessResponse body) {
        try {
            // Every failure below, whether from checkResponse, a null data object or a false flag,
            // ends in the catch block with an error dialog and an empty Message.
            checkResponse(body);
            BaseSuccessResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The server's flag decides the outcome; false is raised as missing details rather
            // than passed to the listener.
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) listener.onResult(new Result(success, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(
                    context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
