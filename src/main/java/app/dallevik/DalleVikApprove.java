/*
 * Sends an approve-or-reject decision for a DalleVik record to the server and reports the outcome
 * to a ResultListener. approve writes the flag onto the DTO, remembers it in a field, shows a
 * progress dialog and enqueues the Retrofit call. The callback then hides the dialog and passes
 * the body to handleResponse. That method checks the reply, then returns the requested flag to the
 * listener; any failure becomes an error dialog plus an empty Message with the same tag.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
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

public class DalleVikApprove extends BasePresenter {

    /**
     * Derived from the class name's hash; every Result this presenter sends carries it, so one
     * listener can tell which presenter answered.
     */
    public static Integer tag = DalleVikApprove.class.getName().hashCode();
    /**
     * Keeps the flag from the latest approve call so the asynchronous response handler can echo it
     * back.
     */
    private Boolean approved;

    public DalleVikApprove(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A reply whose success flag is false is treated like a missing field, so the user
            // sees the error dialog and the listener gets an empty Message.
            if (!data.getSuccess()) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (this.listener != null) {
                // The listener receives the flag that was requested, not a value read from the
                // response.
                this.listener.onResult(new Result(approved, tag));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void approve(DalleVikDTO data, Boolean approved) {
        // A null DTO returns silently: no request, no dialog and no listener callback.
        if (data == null) {
            return;
        }
        this.approved = approved;
        Retrofit apiClient = ApiFactory.createApi(this.context);
        // Changes the caller's DTO so the flag travels in the request body.
        data.setIsApproved(approved);
        Call<BaseApproveResponse> call = apiClient
                .create(CustomerDalleVikApi.class).approveDalleVik(data);
        // Shown before enqueue and hidden first in both callback branches, so it closes before any
        // error dialog or listener call.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

}
