/*
 * Loads the TA DA claims that match a caller's search criteria and hands the list to the
 * ResultListener, tagged with requestTag. loadClaims shows a progress dialog and enqueues the
 * request, and each callback hides the dialog first. Decoded bodies from both success and error
 * responses pass through handleClaimListResponse. Unlike success, every failure here only shows a
 * dialog. The listener receives no Result for network errors, 401 responses, missing fields or
 * parse errors.
 */
package app.claims;

import android.content.Context;

import app.api.DailyTaDaClaimApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyTaDaClaimListResponse;
import com.dalveno.generic.response.DailyTaDaClaimListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class DailyTaDaClaimListPresenter extends BasePresenter {
    /**
     * Hash of the class name, carried by each Result so that a shared listener can tell this
     * request's answers apart.
     */
    public static Integer requestTag = DailyTaDaClaimListPresenter.class.getName().hashCode();

    public DailyTaDaClaimListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Validates in order: checkResponse, a non-null data block, then a non-null content list. Any
     * failure shows the error message, and the listener is not called.
     */
    private void handleClaimListResponse(final DailyTaDaClaimListResponse response) {
        try {
            checkResponse(response);
            final DailyTaDaClaimListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            final List<DailyTaDaClaimDTO> dailyTaDaClaimList = data.getContent();
            if (dailyTaDaClaimList == null) {
                throw new MissingFieldException("TA DA Claim List");
            }
            // An empty list triggers the no-data alert and is still delivered to the listener
            // below.
            if(dailyTaDaClaimList.size()==0){
                this.showAlert(R.string.dialog_title_success, R.string.common_no_data);
            }
            if (this.listener != null) {
                final Result result = new Result(dailyTaDaClaimList, requestTag);
                this.listener.onResult(result);
            }
        } catch (final Exception e) {
            this.showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /*
       Load TA DA claims from server
     */
    public void loadClaims(SearchCriteriaDTO filter) {
        // The filter object goes to the API as given; this method does not check it for null.
        final DailyTaDaClaimApi api = ApiFactory.createDefaultApi(context).create(DailyTaDaClaimApi.class);
        final Call<DailyTaDaClaimListResponse> reqCall = api.listDailyTaDaClaims(filter);
        this.showProgressDialog();
        reqCall.enqueue(new Callback<DailyTaDaClaimListResponse>() {
            @Override
            public void onFailure(final Call<DailyTaDaClaimListResponse> call, final Throwable t) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(final Call<DailyTaDaClaimListResponse> call, final Response<DailyTaDaClaimListResponse> response) {
                // The dialog is hidden before any branch, including the 401 return, so no path
                // leaves it on screen.
                hideProgressDialog();
                try {
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        // show dialog, TOKEN HAS BEEN UPDATED
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A decoded body is used even when the status isn't 2xx. Only when there is
                    // none is the error body read and decoded with Jackson into the same type.
                    if (response.isSuccessful() || response.body() != null) {
                        DailyTaDaClaimListResponse res = response.body();
                        handleClaimListResponse(res);
                    } else {
                        String errBodyString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        DailyTaDaClaimListResponse res = om.readValue(errBodyString,
                                DailyTaDaClaimListResponse.class);
                        handleClaimListResponse(res);
                    }
                } catch (Exception e) {
                    // Read or parse errors in the error body are printed and shown in a dialog.
                    e.printStackTrace();
                    showMessage(R.string.dialog_title_error, e.getMessage());

                }
            }
        });
    }
}
