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

import gb.b_2;
import gb.r_2;

/**
 * Sends a batch of tracking locations. A successful send reports nothing to the listener.
 */
public class TrackingLocationTask extends BasePresenter {

    public static Integer requestKey = TrackingLocationTask.class.getName().hashCode();

    public TrackingLocationTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A failure found by checkResponse is only printed. It is never shown to the user or passed to
     * the listener.
     */
    private void handleResponse(DataResponse response) {
        try {
            checkResponse(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendLocation(TrackingLocationListDTO dto) {
        LocationApi api = ApiFactory.createApi(context).b(LocationApi.class);
        b_2<DataResponse> call = api.addLocation2(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<DataResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                // Only this error path notifies the listener, and it sends an empty Message.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult2(new Result(new Message(), requestKey));
                }
            }

            @Override
            public void onSuccess(r_2<DataResponse> response) {
                hideProgressDialog();
                handleResponse(response.a());
            }
        });
    }
}
