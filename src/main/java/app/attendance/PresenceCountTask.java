/*
 * Requests the presence count of field operatives, optionally narrowed by a market and date
 * filter, and delivers it to a ResultListener. The filter must be set through setFilter or the
 * public field before execute, which reads it once to build the query parameters and then enqueues
 * the call behind a progress dialog. handleResponse unwraps the FieldOperativePresentCountDto and
 * passes it on; every failure sends an empty Message under REQUEST_ID instead.
 */
package app.attendance;

import android.content.Context;

import app.api.AttendanceApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketDateFilter;

import com.dalveno.generic.dto.FieldOperativePresentCountDto;
import com.dalveno.generic.response.PresenceCountOfFilledOperativesResponse;
import com.dalveno.generic.response.PresenceCountOfFilledOperativesResponseData;
import com.dalveno.linnex.R;

import java.util.Collections;
import java.util.List;

public class PresenceCountTask extends BasePresenter {
    public static Integer REQUEST_ID = PresenceCountTask.class.getName().hashCode();

    /**
     * Read only when execute runs, so changing it afterwards does not affect a request already
     * sent.
     */
    public ObservableMarketDateFilter filter;

    public PresenceCountTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(PresenceCountOfFilledOperativesResponse response) {
        try {
            this.checkResponse(response);
            PresenceCountOfFilledOperativesResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(this.errorMessage, "Data");
            FieldOperativePresentCountDto dto = data.getFieldOperativePresentCountDto();
            // The label "List" is what the error message names when the DTO is missing.
            if (dto == null) throw new MissingFieldException(this.errorMessage, "List");
            if (listener != null) listener.onResult(new Result(dto, REQUEST_ID));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), REQUEST_ID));
        }
    }

    /**
     * Fetch presence count of field operatives
     */
    public void execute() {
        AttendanceApi attendanceApi = ApiFactory.createApi(context).create(AttendanceApi.class);
        // Both parameters stay null when there is no filter, or when it lacks a market or start
        // date, and are passed as null to presenceCountOfFieldOperatives. For a filter with market
        // id 12 and a start date, the call gets the list [12] and the date as formatted by
        // DateUtils.
        String year = null;
        List<Long> marketList = null;

        if (filter != null) {
            marketList = filter.getMarket() != null ? Collections.singletonList(filter.getMarket().getId()) : null;
            if (filter.getStartDate() != null) {
                year = DateUtils.formatDate(filter.getStartDate());
            }
        }
        Call<PresenceCountOfFilledOperativesResponse> call = attendanceApi.presenceCountOfFieldOperatives(year, marketList);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<PresenceCountOfFilledOperativesResponse>(context) {
            @Override
            public void onSuccess(final Response<PresenceCountOfFilledOperativesResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), REQUEST_ID));
                }
            }
        });
    }

    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }
}
