/*
 * Sends one distributor stock adjustment to the server and reports the outcome to a
 * ResultListener. submitStockTransaction builds the call, shows a progress dialog and enqueues it.
 * The callback hides the dialog, then either reports a transport error or passes the body to
 * handleSubmitResponse for checking. Each enqueued call reaches the listener tagged with
 * requestCode, carrying the response on success and an empty Message otherwise.
 */
package app.distributor.stock;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.DistributorStockTransactionDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.DistributorStockApi;

import retrofit2.Call;
import retrofit2.Response;

import app.common.UiHelper;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.ResultListener;
import app.network.Result;

public class DistributorStockTransactionPresenter extends BasePresenter {

    // Tags the results this presenter hands to its listener.
    public static Integer requestCode = DistributorStockTransactionPresenter.class.getName()
            .hashCode();

    public DistributorStockTransactionPresenter(Context context,
                                                ResultListener listener) {
        super(context, listener);
    }

    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            // A response that passes checkResponse but has no data is still treated as a failure.
            if (response.getData() == null) throw new MissingFieldException(errorMessage, "Data");
            if (listener != null) listener.onResult(new Result(response, requestCode));
        } catch (Exception ex) {
            // Any exception from the checks is shown in an error dialog, and the listener is still
            // called so the caller hears back.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestCode));
        }
    }

    public void submitStockTransaction(DistributorStockTransactionDTO data) {
        // A null transaction sends nothing and calls no listener.
        if (data == null) return;
        Call<BaseAddResponse> call =
                ApiFactory.createApi(context).create(DistributorStockApi.class)
                        .adjustDistributorStock(data);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
                if (listener != null) listener.onResult(new Result(new Message(), requestCode));
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleSubmitResponse(response.body());
            }
        });
    }
}
