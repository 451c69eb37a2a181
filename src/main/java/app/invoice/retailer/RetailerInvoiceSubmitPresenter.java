/*
 * Submits a RetailerToDealerInvoiceDTO as a new invoice and reports the outcome to the
 * ResultListener under requestId. submitInvoice enqueues the add call behind a progress dialog,
 * and handleSubmitResponse checks that the server returned an id. A successful result carries the
 * full response; every failure carries an empty Message.
 */
package app.invoice.retailer;

import android.content.Context;

import app.api.RetailerToDealerInvoiceApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

public class RetailerInvoiceSubmitPresenter extends BasePresenter {
    public static Integer requestId = RetailerInvoiceSubmitPresenter.class.getName().hashCode();

    public RetailerInvoiceSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void submitInvoice(RetailerToDealerInvoiceDTO invoice) {
        // A null invoice returns at once, with no dialog, no request and no result for the
        // listener.
        if (invoice == null) {
            return;
        }
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = api.create(RetailerToDealerInvoiceApi.class).addRetailerToDealerInvoice(invoice);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleSubmitResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // Unlike the other presenters here, this error path also shows the throwable's
                // message in a dialog before reporting the empty Message.
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, t.getMessage());
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    /**
     * Success requires a data object with a non-null id, but the listener gets the whole
     * BaseAddResponse and must read the id from it. Any exception becomes an error dialog followed
     * by an empty Message.
     */
    private void handleSubmitResponse(final BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }

            Long invoiceId = data.getId();
            if (invoiceId == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                listener.onResult(new Result(response, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
