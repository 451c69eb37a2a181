/*
 * Submits a new DalleVik record to the server and reports whether the save succeeded to a
 * ResultListener. save shows a progress dialog and enqueues the request; the callback hides the
 * dialog and sends the body to handleResponse. handleResponse requires the data block and a true
 * success flag before notifying the listener. Every failure reaches the listener as an empty
 * Message tagged with tag, and failed checks also show an error dialog.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerDalleVikApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DalleVikSave extends BasePresenter {

    public static Integer tag = DalleVikSave.class.getName().hashCode();

    public DalleVikSave(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseSuccessResponse response) {
        try {
            checkResponse(response);
            BaseSuccessResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A false flag is handled just like a missing field: error dialog, then an empty
            // Message to the listener.
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (this.listener != null) {
                // Always true here, because a false value has already thrown above.
                this.listener.onResult(new Result(success, tag));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void save(DalleVikDTO data) {
        // A null DTO returns without a request, dialog or callback.
        if (data == null) {
            return;
        }
        Retrofit apiClient = ApiFactory.createApi(this.context);
        // The DTO is sent as given; nothing is added to it here.
        Call<BaseSuccessResponse> call = apiClient
                .create(CustomerDalleVikApi.class).addDalleVik(data);
        // Shown before enqueue and hidden first in both callback branches.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseSuccessResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<BaseSuccessResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

}
