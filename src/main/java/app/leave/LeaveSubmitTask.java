/*
 * Submits a user leave record to the leave API's edit endpoint and reports the outcome to a
 * ResultListener. submit enqueues the call under a progress dialog. On success, handleResponse
 * accepts the body only if it has data with a non-null id, then passes the whole response on. A
 * failed check shows an error dialog and delivers an empty Message, as does a transport error.
 */
package app.leave;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.UserLeaveApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

public class LeaveSubmitTask extends BasePresenter {
    /**
     * Hash of the class name; it marks every Result from this task, so a shared listener can tell
     * which task answered.
     */
    public static Integer tag = LeaveSubmitTask.class.getName().hashCode();

    public LeaveSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A saved record must come back with an id; a response with data but no id is treated
            // as a failure.
            if (data.getId() == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The whole response object is delivered, so the listener can read the new id from
                // it.
                listener.onResult(new Result(response, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void submit(UserLeaveDTO userLeave) {
        Retrofit api = ApiFactory.createApi(context);
        // A null argument is replaced by an empty DTO, so a request is still sent rather than
        // skipped.
        if (userLeave == null) {
            userLeave = new UserLeaveDTO();
        }
        Call<BaseAddResponse> call = api.create(UserLeaveApi.class).edit(userLeave);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                BaseAddResponse body = response.body();
                handleResponse(body);
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }
        });
    }
}
