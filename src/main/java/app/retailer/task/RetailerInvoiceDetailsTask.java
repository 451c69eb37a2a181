/*
 * Fetches one retailer-to-dealer invoice by id and hands the invoice DTO to the listener.
 * loadDetails enqueues the call and shows the progress dialog. The callback hides the dialog and
 * then passes the body to handleResponse, or reports failure on error. handleResponse unwraps the
 * response, then its data, then the invoice, and treats a missing level as a failure reported both
 * in a dialog and to the listener.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToDealerInvoiceApi;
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

public class RetailerInvoiceDetailsTask extends BasePresenter {

    /**
     * The value is fixed per class, because it is the hash of the fully qualified class name.
     */
    public static Integer requestId = RetailerInvoiceDetailsTask.class.getName().hashCode();

    public RetailerInvoiceDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadDetails(Long invoiceId){
        Retrofit apiClient = ApiFactory.createApi(context);
        // The invoice id is passed to the API call exactly as given.
        Call<RetailerToDealerInvoiceDetailsResponse> call = apiClient.create(RetailerToDealerInvoiceApi.class).getRetailerToDealerInvoice(invoiceId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToDealerInvoiceDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerInvoiceDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    // The listener receives an empty Message on a transport error.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToDealerInvoiceDetailsResponse response) {
        try{
            checkResponse(response);
            RetailerToDealerInvoiceDetailsResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            RetailerToDealerInvoiceDTO details = data.getRetailerToDealerInvoice();
            // A response with data but no invoice object is treated as a failure, just like
            // missing data.
            if(details == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // On success the listener gets the invoice DTO itself, not the response wrapper.
                listener.onResult(new Result(details, requestId));
            }
        }catch (Exception e){
            // Any exception in the checks above is shown to the user with its message, followed by
            // a failure Result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
