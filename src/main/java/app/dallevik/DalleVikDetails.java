/*
 * Fetches one DalleVik record by id and delivers it to a ResultListener. load builds the Retrofit
 * call, shows a progress dialog and enqueues it. The callback hides the dialog and either reports
 * a transport error as an empty Message or passes the body to handleResponse. handleResponse
 * checks the envelope, requires both the data block and the record inside it, and hands that
 * record to the listener. Any failure in that chain shows an error dialog and sends an empty
 * Message, always carrying this class's tag.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponse;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerDalleVikApi;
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

public class DalleVikDetails extends BasePresenter {
    public static Integer tag = DalleVikDetails.class.getName().hashCode();

    public DalleVikDetails(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(CustomerDalleVikDetailsResponse response) {
        try {
            checkResponse(response);
            CustomerDalleVikDetailsResponseData data = response.getData();
            // The label given to MissingFieldException names the level that was absent: "Data" for
            // the payload, "Details" for the record inside it.
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The record arrives under the payload's returned-products field.
            DalleVikDTO details = data.getReturnedProducts();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (this.listener != null) {
                this.listener.onResult(new Result(details, tag));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void load(Long id) {
        // A null id returns without a request or callback, so the listener hears nothing.
        if (id == null) {
            return;
        }
        Retrofit apiClient = ApiFactory.createApi(this.context);
        Call<CustomerDalleVikDetailsResponse> call = apiClient
                .create(CustomerDalleVikApi.class).getDalleVikDetails(id);
        // Shown before enqueue and hidden first in both callback branches, so the dialog is gone
        // before any error dialog or listener call.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerDalleVikDetailsResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<CustomerDalleVikDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

}
