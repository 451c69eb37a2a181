/*
 * Sends an ApproveDisapproveDTO through the cancelRetailerToDealerInvoice call of
 * RetailerToDealerInvoiceApi and reports the outcome to the ResultListener under requestId.
 * approveInvoice builds the call and shows progress. On success, handleApproveResponse checks the
 * body and passes the response data on. Every failure instead yields an empty Message result.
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

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

public class ApproveInvoicePresenter extends BasePresenter {
    public static Integer requestId = ApproveInvoicePresenter.class.getName().hashCode();

    public ApproveInvoicePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void approveInvoice(ApproveDisapproveDTO approveDisapprove) {
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = api.create(RetailerToDealerInvoiceApi.class).cancelRetailerToDealerInvoice(approveDisapprove);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleApproveResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // Closes the dialog opened in approveInvoice before reporting, so it does not stay
                // on screen after the request ends.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    /**
     * Success needs a non-null data object whose success flag is true; a false flag throws
     * MissingFieldException labelled Details. A null flag fails on unboxing with a
     * NullPointerException. The catch handles that the same way: an error dialog, then an empty
     * Message to the listener.
     */
    private void handleApproveResponse(final BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }

            Boolean isSuccess = data.getSuccess();
            if (!isSuccess) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                // The listener receives the whole data object, not just the flag.
                listener.onResult(new Result(data, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
