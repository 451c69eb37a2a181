/*
 * Fetches one dealer invoice by id and reports it to a ResultListener under requestId. loadDetails
 * shows a progress dialog and enqueues the call, and both callbacks hide the dialog.
 * handleResponse unwraps the response data to the DealerInvoiceDTO inside it. A call error, a
 * failed checkResponse, or missing data or invoice all reach the listener as an empty Message. The
 * failures found in the response also show an error dialog.
 */
package dealer;

import android.content.Context;

import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.response.DealerInvoiceDetailsResponse;
import com.dalveno.generic.response.DealerInvoiceDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.DealerInvoiceApi;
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
 * Loads one dealer invoice by id and hands the DealerInvoiceDTO itself to the listener. Failures
 * reach the listener as an empty Message under the same request id.
 */
public class DealerInvoiceDetailsTask extends BasePresenter {

    /**
     * Derived from the class name, so every instance reports under the same id.
     */
    public static Integer requestId = DealerInvoiceDetailsTask.class.getName().hashCode();

    public DealerInvoiceDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadDetails(Long invoiceId) {
        Retrofit apiClient = ApiFactory.createApi(context);
        // invoiceId is passed to the API call as given; this method does not check it.
        Call<DealerInvoiceDetailsResponse> call = apiClient.create(DealerInvoiceApi.class).getDealerInvoice(invoiceId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<DealerInvoiceDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<DealerInvoiceDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                // No dialog is shown on this path, only the empty Message.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(DealerInvoiceDetailsResponse response) {
        try {
            // Any exception thrown from here down is handled by the catch block.
            checkResponse(response);
            DealerInvoiceDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            // Only the nested DealerInvoiceDTO is sent to the listener, not the wrapping data, so
            // listeners receive a different type than the approve and list presenters send.
            DealerInvoiceDTO details = data.getDealerInvoice();
            if (details == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(details, requestId));
            }
        } catch (Exception e) {
            // The exception's message is used as the dialog text.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
