/*
 * Sends a retailer order to the preview endpoint of the order API and hands the order DTO returned
 * by the server to the listener. updateOrder returns at once on a null DTO, and otherwise enqueues
 * the call behind the progress dialog. handleResponse requires a checked response with data and an
 * order inside it. Failures are shown in a dialog and reported as an empty Message.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.response.RetailerToGalriMexDetailsResponse;
import com.dalveno.generic.response.RetailerToGalriMexDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToGalriMexApi;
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

public class RetailerOrderUpdateTask extends BasePresenter {
    /**
     * The hash of the class name, so this task's results carry their own id.
     */
    public static Integer requestId = RetailerOrderUpdateTask.class.getName().hashCode();

    public RetailerOrderUpdateTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void updateOrder(RetailerToGalriMexDTO retailerToGalriMexDTO) {
        // A null DTO produces no request and no listener callback.
        if (retailerToGalriMexDTO == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<RetailerToGalriMexDetailsResponse> call = apiClient.create(RetailerToGalriMexApi.class).previewRetailerToGalriMex(retailerToGalriMexDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToGalriMexDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToGalriMexDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // A transport error reports an empty Message under this task's requestId.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToGalriMexDetailsResponse response) {
        try {
            checkResponse(response);
            RetailerToGalriMexDetailsResponseData data = response.getData();
            // Unlike the other tasks, these exceptions are built from the field name alone,
            // without the presenter's errorMessage.
            if (data == null) throw new MissingFieldException("Data");
            RetailerToGalriMexDTO retailerToGalriMexDTO = data.getRetailerToGalriMex();
            if (retailerToGalriMexDTO == null) throw new MissingFieldException("Dealer Order");
            if (listener != null) {
                // The listener gets the order DTO returned by the server, which may differ from
                // the one that was sent.
                listener.onResult(new Result(retailerToGalriMexDTO, requestId));
            }
        } catch (Exception e) {
            // The exception's message is shown in an error dialog, and then the failure Result is
            // sent.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
