/*
 * Fetches one retailer order by id and passes the order DTO to the listener. loadDetails enqueues
 * the details call and shows the progress dialog. The callback hides the dialog, then passes the
 * body to handleResponse or reports failure. handleResponse requires a checked response, its data
 * and the order inside it, and treats any missing level as an error shown in a dialog.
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

public class RetailerOrderDetailsTask extends BasePresenter {

    /**
     * This is the hash of the class name, so each result from this task can be told apart by id.
     */
    public static Integer requestId = RetailerOrderDetailsTask.class.getName().hashCode();

    public RetailerOrderDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadDetails(Long orderId){
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<RetailerToGalriMexDetailsResponse> call = apiClient.create(RetailerToGalriMexApi.class).getRetailerToGalriMex(orderId);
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
                if(listener != null){
                    // A transport error sends the listener an empty Message in place of an order.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToGalriMexDetailsResponse response) {
        try{
            checkResponse(response);
            RetailerToGalriMexDetailsResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            RetailerToGalriMexDTO details = data.getRetailerToGalriMex();
            // Data that arrives without an order object counts as a failure and goes to the catch
            // block.
            if(details == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // The listener receives the order DTO itself rather than the response.
                listener.onResult(new Result(details, requestId));
            }
        }catch (Exception e){
            // Any exception's message is shown in an error dialog before the failure Result goes
            // out.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
