/*
 * Loads the signed-in user's own profile and delivers it to a ResultListener. fetchSelf creates
 * the API, shows a progress dialog, passes the call to extractEndpoint and enqueues it. The
 * callback hides the dialog, then reports a transport error as an empty Message or sends the body
 * through handleResult. That method unwraps the data and user objects and passes the UserDTO to
 * the listener tagged with requestTag.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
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

public class UserSelfTask extends BasePresenter {

    /**
     * Tag attached to this task's Results so a listener can match them to the profile request.
     */
    public static Integer requestTag = UserSelfTask.class.getName().hashCode();

    public UserSelfTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchSelf() {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        Call<UserSelfResponse> call = api.getSelf();
        // Each callback branch hides this dialog before handling the result, so it closes on both
        // paths.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<UserSelfResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null) listener.onResult(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(Response<UserSelfResponse> response) {
                        hideProgressDialog();
                        UserSelfResponse body = response.body();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(UserSelfResponse body) {
        try {
            // Any exception from checkResponse or a missing field is caught below, shown in a
            // dialog and reported as an empty Message.
            checkResponse(body);
            UserSelfResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            UserDTO userDTO = data.getUser();
            // A response without a user object is treated as missing details instead of handing
            // null to the listener.
            if (userDTO == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) listener.onResult(new Result(userDTO, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
