/*
 * Sends an approve/disapprove request through the dealer invoice cancel call and reports the
 * outcome to a ResultListener under requestId. approveInvoice shows a progress dialog and enqueues
 * the call, and both callbacks hide the dialog. handleApproveResponse then checks the response and
 * passes the response data on only when its success flag is true. Every failure reaches the
 * listener as an empty Message: a call error, a checkResponse failure, missing data or a false
 * flag. The failures found in the response also show an error dialog.
 */
package dealer;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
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
 * Sends an approve/disapprove DTO to the dealer invoice cancel endpoint (a cancel is IsApproved
 * false). The response data reaches the listener only when the server flags success.
 */
public class DealerInvoiceApprovePresenter extends BasePresenter {
    /**
     * Derived from the class name, so all instances share it and a listener can tell these results
     * apart by id.
     */
    public static Integer requestId = DealerInvoiceApprovePresenter.class.getName().hashCode();

    public DealerInvoiceApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void approveInvoice(ApproveDisapproveDTO approveDisapprove) {
        // A new Retrofit client is built for every call.
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = api.create(DealerInvoiceApi.class).cancelDealerInvoice(approveDisapprove);
        showProgressDialog();
        extractEndpoint(call);
        // Results arrive after approveInvoice returns. The listener may be null, and every path
        // checks for that.
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleApproveResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // The error path here shows no dialog of its own, unlike a rejected response
                // below.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleApproveResponse(final BaseApproveResponse response) {
        try {
            // Any exception from checkResponse or the checks that follow goes to the catch block,
            // which shows a dialog and sends the empty Message.
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A null flag unboxes to a NullPointerException, which the catch treats as false.
            if (!data.getSuccess()) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The whole response data object is passed on, not only its flag.
                listener.onResult(new Result(data, requestId));
            }
        } catch (Exception e) {
            // The exception's message becomes the dialog text, for example the
            // MissingFieldException built from errorMessage and "Data".
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
