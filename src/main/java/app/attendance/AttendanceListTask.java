/*
 * Fetches attendance records that match a search criteria object and returns them to a
 * ResultListener. fetchAttendanceList enqueues the call behind a progress dialog; on a successful
 * callback handleResponse unwraps the data and its content, passing the List<UserAttendanceDTO>
 * itself as the result payload. Failures send a Result with an empty Message under REQUEST_ID,
 * after an error dialog when the failure came from checking the body.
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

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class AttendanceListTask extends BasePresenter {
    public static Integer REQUEST_ID = AttendanceListTask.class.getName().hashCode();

    public AttendanceListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is still a success; only a null data object or a null content list is an
     * error. The content check builds its exception from the label alone, without errorMessage,
     * unlike the data check.
     */
    private void handleResponse(AttendanceListResponse response) {
        try {
            this.checkResponse(response);
            AttendanceListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<UserAttendanceDTO> list = data.getContent();
            if (list == null) throw new MissingFieldException("Attendance List");
            if (listener != null) listener.onResult(new Result(list, REQUEST_ID));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), REQUEST_ID));
        }
    }

    /**
     * Fetch attendance list
     */
    public void fetchAttendanceList(SearchCriteriaDTO searchCriteria) {
        AttendanceApi attendanceApi = ApiFactory.createApi(context).create(AttendanceApi.class);
        Call<AttendanceListResponse> call = attendanceApi.list(searchCriteria);
        // The dialog is shown before enqueueing and each callback branch hides it first, so the
        // listener never gets a result while it is still open.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<AttendanceListResponse>(context) {
            @Override
            public void onSuccess(final Response<AttendanceListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), REQUEST_ID));
                }
            }
        });
    }
}
