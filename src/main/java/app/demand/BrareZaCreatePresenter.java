/*
 * Posts one demand DTO and turns the reply into a single listener result. submit builds the
 * Retrofit service, shows the progress dialog and enqueues the call. On an HTTP success the body
 * goes to handleResponse, which validates it and reports the new id. On any failure the listener
 * gets an empty Message instead. Both outcomes share one result code, so callers tell them apart
 * by the type of the result data.
 */
package app.demand;

import android.content.Context;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.BrareZaApi;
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

/**
 * Sends a new project demand to brareZa/add. The listener gets the saved demand's id under RESPONSE_CODE; any failure shows a
 * dialog and gives an empty Message under the same code.
 */
public class BrareZaCreatePresenter extends BasePresenter {
    /**
     * Tag on every result from this presenter. It comes from the fully qualified class name's
     * String hash, so it stays the same from run to run.
     */
    public static Integer RESPONSE_CODE = BrareZaCreatePresenter.class.getName().hashCode();

    public BrareZaCreatePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse or from the two checks below lands in the catch. A reply
     * that fails validation therefore never reaches the listener as an id.
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A reply without the id of the saved demand counts as a failure.
            if (data.getId() == null) {
                throw new MissingFieldException(errorMessage, "Id");
            }
            // A missing listener is allowed; the request and its validation still run and only the
            // report is skipped.
            if (listener != null) {
                listener.onResult(new Result<Long>(data.getId(), RESPONSE_CODE));
            }
        } catch (Exception ex) {
            // The error dialog is shown first, and then the listener is told of the failure with
            // the same empty Message that onError uses.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), RESPONSE_CODE));
            }
        }
    }

    /**
     * The demand is sent unchanged. The progress dialog opens before enqueue and is hidden first
     * in both callbacks, so it closes whatever the outcome.
     */
    public void submit(BrareZaDTO demand) {
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = api.create(BrareZaApi.class).addBrareZa(demand);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike the catch in handleResponse, this path shows no dialog of its own; it
                // only closes progress and reports the empty Message.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result<Message>(new Message(), RESPONSE_CODE));
                }
            }
        });
    }
}
