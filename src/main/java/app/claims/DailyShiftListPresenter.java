/*
 * Requests the active daily shifts from the server and passes either the list or an empty Message
 * to the ResultListener, tagged with requestTag. loadDailyShifts picks a client and enqueues the
 * call. Bodies from both success and error responses go through handleShiftListResponse, which
 * validates them before delivery. A 401 instead refreshes the session token and shows an alert,
 * and in that case the listener receives no Result. setActiveOnly must be called before
 * loadDailyShifts, since the flag is read only there.
 */
package app.claims;

import app.api.DailyShiftApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import app.network.Message;

import android.content.Context;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;
import com.dalveno.generic.response.DailyShiftListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;

import java.util.List;

/**
 * Fetches daily shifts and hands the list to the listener. Every failure sends an empty Message
 * Result instead.
 */
public class DailyShiftListPresenter extends BasePresenter {
    /**
     * Hash of the class name, attached to every Result so that a listener shared by several
     * presenters can tell which request answered.
     */
    public static Integer requestTag = DailyShiftListPresenter.class.getName().hashCode();
    /**
     * Only chooses between the retry client and the plain client; the search criteria ask for
     * active shifts either way.
     */
    private boolean activeOnly;

    public DailyShiftListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setActiveOnly(boolean activeOnly) {
        this.activeOnly = activeOnly;
    }

    /**
     * Checks the decoded response in order: checkResponse, then a non-null data block, then a
     * non-null content list. The first failure jumps to the catch, which shows the message and
     * sends an empty Message Result in place of the list.
     */
    private void handleShiftListResponse(final DailyShiftListResponse response) {
        try {
            checkResponse(response);
            final DailyShiftListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            final List<DailyShiftDTO> shiftList = data.getContent();
            if (shiftList == null) {
                throw new MissingFieldException("Daily Shift List");
            }
            if (this.listener != null) {
                final Result result = new Result(shiftList, requestTag);
                this.listener.onResult(result);
            }
        } catch (final Exception e) {
            this.showMessage(R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                final Result result = new Result(new Message(), requestTag);
                this.listener.onResult(result);
            }
        }
    }

    /*
       Load active daily shifts from server
     */
    public void loadDailyShifts() {
        Retrofit apiClient;
        // With activeOnly true the call goes through ApiFactory's retry client; otherwise it goes
        // through the plain one.
        if (activeOnly) {
            apiClient = ApiFactory.createRetryApi(context);
        } else {
            apiClient = ApiFactory.createApi(context);
        }
        final DailyShiftApi api = apiClient.create(DailyShiftApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        Call<DailyShiftListResponse> reqCall = api.listDailyShifts(searchCriteria);
        reqCall.enqueue(new Callback<DailyShiftListResponse>() {
            @Override
            public void onFailure(final Call<DailyShiftListResponse> call, final Throwable t) {
                showMessage(R.string.dialog_title_error, t.getMessage());
                if (listener != null) {
                    Result result = new Result(new Message(), requestTag);
                    listener.onResult(result);
                }
            }

            @Override
            public void onResponse(final Call<DailyShiftListResponse> call, final Response<DailyShiftListResponse> response) {
                try {
                    // A 401 is handled before any body is read: the token is refreshed, an alert
                    // is shown, and no Result is sent.
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        // show dialog, TOKEN HAS BEEN UPDATED
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A decoded body is used whenever one exists, even when the status isn't 2xx.
                    // Only when there is none is the raw error body decoded with Jackson into the
                    // same response type, so that it passes through the same checks.
                    if (response.isSuccessful() || response.body() != null) {
                        DailyShiftListResponse res = response.body();
                        handleShiftListResponse(res);
                    } else {
                        String errBodyString = response.errorBody().string();
                        ObjectMapper om = new ObjectMapper();
                        DailyShiftListResponse res = om.readValue(errBodyString,
                                DailyShiftListResponse.class);
                        handleShiftListResponse(res);
                    }
                } catch (Exception e) {
                    // Read or parse errors in the error body are printed and shown in a dialog,
                    // and an empty Message Result follows.
                    e.printStackTrace();
                    showMessage(R.string.dialog_title_error, e.getMessage());
                    if (listener != null) {
                        listener.onResult(new Result(new Message(), requestTag));
                    }
                }
            }
        });
    }
}
