/*
 * Uploads a batch of tracked locations to the server and reports the outcome to a ResultListener.
 * sendLocation queues the call under a progress dialog. The callback hides the dialog and either
 * reports a failed call or hands the body to handleResponse. When a listener is set, each path
 * ends in exactly one call tagged with requestKey.
 */
package app.tracking;

import android.content.Context;

import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;

import app.api.LocationApi;
import app.core.ApiFactory;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;

public class TrackingLocationTask extends BasePresenter {

    /**
     * Hash of the class name, the same for all instances. It marks the Result as coming from this
     * task.
     */
    public static Integer requestKey = TrackingLocationTask.class.getName().hashCode();

    public TrackingLocationTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * An accepted upload is passed to the listener; a failure found by checkResponse is only
     * printed, and passed on as an empty Message.
     */
    private void handleResponse(DataResponse response) {
        try {
            checkResponse(response);
            if (listener != null) {
                listener.onResult(new Result(response, requestKey));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestKey));
            }
        }
    }

    /**
     * The whole list DTO goes out in a single addLocation2 call. On success the listener receives
     * the DataResponse itself, not a field taken from it.
     */
    public void sendLocation(TrackingLocationListDTO dto) {
        LocationApi api = ApiFactory.createApi(context).create(LocationApi.class);
        Call<DataResponse> call = api.addLocation2(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<DataResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                // A failed call sends an empty Message.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestKey));
                }
            }

            @Override
            public void onSuccess(Response<DataResponse> response) {
                // The dialog is hidden before the body is checked, so it is gone whether or not
                // checkResponse throws.
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
