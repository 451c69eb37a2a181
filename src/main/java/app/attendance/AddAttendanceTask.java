/*
 * Posts one attendance record to the server and reports the outcome to a ResultListener.
 * addAttendance builds the call through ApiFactory, shows a progress dialog and enqueues it; the
 * callback hides the dialog and passes the body to handleResponse, which checks it and hands the
 * whole response on. Every failure path calls the listener with a Result holding an empty Message
 * under the same REQUEST_ID, so a listener tells success from failure by the payload type.
 */
package app.attendance;

import android.content.Context;

import app.api.AttendanceApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.UiHelper;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

public class AddAttendanceTask extends BasePresenter {
    /**
     * Derived from the class name, so each task class tags its Results with its own id that a
     * shared listener can switch on.
     */
    public static Integer REQUEST_ID = AddAttendanceTask.class.getName().hashCode();

    public AddAttendanceTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A response counts as a success only when its data carries a non-null id, and the listener
     * then gets the full response rather than the id. Anything that fails inside the try, from
     * checkResponse or the field checks, shows an error dialog with the exception message before
     * the failure Result is sent.
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            this.checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(this.errorMessage, "Data");
            }
            if (data.getId() == null) {
                throw new MissingFieldException(this.errorMessage, "Details");
            }
            if (listener != null) listener.onResult(new Result(response, REQUEST_ID));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), REQUEST_ID));
        }
    }

    /**
     * add attendance
     */
    public void addAttendance(UserAttendanceDTO dto) {
        AttendanceApi attendanceApi = ApiFactory.createApi(context).create(AttendanceApi.class);
        Call<BaseAddResponse> call = attendanceApi.add(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(final Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // The dialog is hidden on both callback paths so it never stays open; no error
                // dialog is raised on this path, unlike in handleResponse.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), REQUEST_ID));
                }
            }
        });
    }
}
