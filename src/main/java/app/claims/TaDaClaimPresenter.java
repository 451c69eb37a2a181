/*
 * Shared base for presenters that post a TA DA claim and check the server's add reply. submitClaim
 * shows a progress dialog, enqueues the request, and passes each decoded reply to
 * checkAddResponse. Subclasses override checkAddResponse to act on success. In this base form it
 * only validates, and it returns quietly when the reply holds a data block with an id.
 */
package app.claims;

import android.content.Context;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.DailyTaDaClaimApi;
import app.core.ApiFactory;
import app.error.ApiException2;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ResultListener;
import app.network.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TaDaClaimPresenter extends BasePresenter {
    public TaDaClaimPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks, in order, checkResponse, a non-null data block and a non-null id. Whatever fails is
     * rethrown as ApiException2 carrying only the original message, so callers see a single
     * exception type.
     */
    protected void checkAddResponse(final BaseAddResponse response) throws ApiException2 {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if(data == null){
                throw new MissingFieldException("Data");
            }
            Long id = data.getId();
            if(id == null){
                throw new MissingFieldException("Id");
            }
        } catch (Exception e) {
            throw new ApiException2(e.getMessage());
        }
    }

    /*
  Submit daily TA DA claim
 */
    protected void submitClaim(DailyTaDaClaimDTO claim) {
        DailyTaDaClaimApi api = ApiFactory.createDefaultApi(context).create(DailyTaDaClaimApi.class);
        Call<BaseAddResponse> dailyVisitAdd = api.manageDailyTaDaClaim(claim);
        // The progress dialog shown here is hidden first thing in both callbacks, the 401 path
        // included.
        this.showProgressDialog();
        dailyVisitAdd.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgressDialog();
                try {
                    // A 401 refreshes the session token and shows an alert; the claim is not sent
                    // again.
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        // show dialog TOKEN HAS BEEN UPDATED
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A decoded body is checked even when the status isn't 2xx, and failures from
                    // that check are shown by the inner catch.
                    if (response.isSuccessful() || response.body() != null) {
                        BaseAddResponse res = response.body();
                        try {
                            checkAddResponse(res);
                        } catch (Exception e) {
                            showMessage(R.string.dialog_title_error, e.getMessage());
                        }
                    } else {
                        // In this branch an ApiException2 from checkAddResponse reaches the outer
                        // catch, which prints it and shows a dialog.
                        String errBodyString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        BaseAddResponse res = om.readValue(errBodyString, BaseAddResponse.class);
                        checkAddResponse(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(R.string.dialog_title_error, e.getMessage());

                }
            }
        });
    }
}
