/*
 * Sends an attendance location update to the server and reports the outcome to a ResultListener.
 * updateLocation builds the API call, shows a progress dialog, passes the call to extractEndpoint
 * and enqueues it. The callback hides the dialog, then either reports a transport error or hands
 * the body to handleResult. Every outcome reaches the listener tagged with requestTag, carrying
 * true on success or an empty Message on any failure.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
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

public class AttendanceLocationTask extends BasePresenter {

    /**
     * Hash of the class name; a listener shared by several tasks can compare a Result's tag with
     * it to tell which request finished.
     */
    public static Integer requestTag = AttendanceLocationTask.class.getName().hashCode();

    public AttendanceLocationTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void updateLocation(AttendanceLocationUpdateReqDTO reqDTO) {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        Call<BaseSuccessResponse> call = api.updateAttendanceLocation(reqDTO);
        // The dialog is shown before enqueueing and both callback branches hide it first, so it
        // closes whichever way the call ends.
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
            // Any exception from here on, including one from checkResponse or a missing field, is
            // caught below, shown in an error dialog and reported as a failure.
            checkResponse(body);
            BaseSuccessResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            boolean success = data.getSuccess();
            // A false success flag is handled like missing details, so the listener only ever
            // receives true as a success value.
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) listener.onResult(new Result(success, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
