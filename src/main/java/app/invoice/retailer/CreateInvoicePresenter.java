/*
 * Asks the server to create an invoice from an order id. It reports the new invoice id, or an
 * empty Message on failure, to the ResultListener under requestId. setProgress can store a
 * position within a batch, which the overridden showProgressDialog turns into a counted message.
 * createInvoice opens the dialog itself, so setProgress must come before it; its returning this
 * lets the two calls be chained.
 */
package app.invoice.retailer;

import android.app.ProgressDialog;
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

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

public class CreateInvoicePresenter extends BasePresenter {
    public static Integer requestId = CreateInvoicePresenter.class.getName().hashCode();
    /**
     * Both stay null unless setProgress is called. They keep their values across later
     * createInvoice calls on the same instance.
     */
    private Integer currentIndex;
    private Integer totalCount;

    public CreateInvoicePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void createInvoice(Long orderId) {
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = api.create(RetailerToDealerInvoiceApi.class).createInvoiceFromOrder(orderId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleCreateResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    /**
     * Needs a data object with a non-null id, and the id alone is the success payload. Any
     * exception, including one from checkResponse, shows an error dialog and then sends an empty
     * Message.
     */
    private void handleCreateResponse(final BaseAddResponse response) {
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
                listener.onResult(new Result(invoiceId, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    public CreateInvoicePresenter setProgress(Integer currentIndex, Integer totalCount) {
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
        return this;
    }

    @Override
    protected void showProgressDialog() {
        // The counted message is used only when both counters are set. For example, setProgress(2,
        // 5) formats creating_invoice_m_of_n with 2 and 5 in an indeterminate dialog that cannot
        // be cancelled. Otherwise the base dialog is shown.
        if (isShowProgress()) {
            if (currentIndex != null && totalCount != null) {
                progressDialog = ProgressDialog.show(context, "", context.getResources().
                        getString(R.string.creating_invoice_m_of_n, currentIndex, totalCount), true, false);
            } else {
                super.showProgressDialog();
            }
        }
    }
}
