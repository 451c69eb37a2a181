/*
 * Asks the server to create an invoice from an existing order and passes the new invoice id to a
 * ResultListener. requestInvoice queues the call under a progress dialog. The callback hides the
 * dialog, and handleAddResponse checks the body and sends either the id or an empty Message tagged
 * with requestKey. setCounts can be chained in first so that the dialog shows progress as step m
 * of n instead of the plain base dialog.
 */
package app.invoice2;

import android.app.ProgressDialog;
import android.content.Context;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerInvoiceApi;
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

public class InvoiceCreateTask extends BasePresenter {

    public static Integer requestKey = InvoiceCreateTask.class.getName().hashCode();

    /**
     * Both stay null until setCounts is called, and both must be non-null for the m-of-n dialog
     * text to be used.
     */
    private Integer currentIndex;
    private Integer totalCount;

    public InvoiceCreateTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data object or a null id throws into the catch, which shows the exception message and
     * still reports to the listener with an empty Message.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            Long id = data.getId();
            if (id == null)
                throw new MissingFieldException(errorMessage, "Details");
            if (listener != null)
                listener.onResult(new Result(id, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    /**
     * The order id is passed to createInvoiceFromOrder unchanged; the id that comes back belongs
     * to the new invoice.
     */
    public void requestInvoice(Long id) {
        CustomerInvoiceApi api = ApiFactory.createApi(context).create(CustomerInvoiceApi.class);
        Call<BaseAddResponse> call = api.createInvoiceFromOrder(id);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleAddResponse(response.body());
            }
        });

    }

    /**
     * Returns this, so a caller can write new InvoiceCreateTask(...).setCounts(i,
     * n).requestInvoice(id).
     */
    public InvoiceCreateTask setCounts(Integer currentIndex, Integer totalCount) {
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
        return this;
    }

    /**
     * When isShowProgress() is false, nothing is shown. If either count is null, the base dialog
     * is used. Otherwise, e.g. after setCounts(2, 5), the creating_invoice_m_of_n string is
     * formatted with 2 and 5. This dialog is indeterminate and cannot be cancelled, and it is kept
     * in the inherited progressDialog field.
     */
    @Override
    protected void showProgressDialog() {
        if (isShowProgress()) {
            if (currentIndex == null || totalCount == null) {
                super.showProgressDialog();
            } else {
                progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.creating_invoice_m_of_n, currentIndex, totalCount), true, false);
            }
        }
    }
}
