/*
 * Builds a search from the filter's month, market level and market, picks one of three
 * TargetAchievementApi reports from targetType and targetForType, and enqueues it. The setters
 * must be called before execute, because execute reads the filter and both types once while
 * building the call; later changes affect only the next execute. On success the raw JSON array is
 * converted to VelviRenDTO objects with Gson. Every failure reports an empty Message under
 * CODE_FETCH_TARGETS.
 */
package tasks;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.targetAndAchievement.VelviRenDTO;
import com.dalveno.generic.response.TargetAchievementReportResponse;
import com.dalveno.generic.response.TargetAchievementReportResponseData;
import com.dalveno.linnex.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import app.api.TargetAchievementApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Fetches market target and achievement rows for the filter's month and market level, then reports
 * the list of VelviRenDTO or an empty Message to the listener under CODE_FETCH_TARGETS.
 * The target type picks the report (1 sales, 2 product, 3 product line); the "for" type 4 (market
 * aggregate) reads the product line report, whose targets the aggregate sums up.
 */
public class TargetFetchTask extends BasePresenter {

    public static Integer CODE_FETCH_TARGETS = TargetFetchTask.class.getName().hashCode();

    /**
     * May stay null; execute then sends criteria with no year, month, market level or market.
     */
    private ObservableMarketLevelFilter filter;
    /**
     * Defaults to 0 when setTargetType is never called, which falls through to the sales report in
     * execute.
     */
    private int targetType;
    private int targetForType;

    public TargetFetchTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null body, null data or null content is reported as an empty Message.
     */
    private void handleResponse(TargetAchievementReportResponse response) {
        try {
            checkResponse(response);
            TargetAchievementReportResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            // The content stays raw JSON rather than typed DTOs, so malformed rows only surface in
            // the Gson conversion below, and the catch handles them.
            JsonArray content = data.getContent();
            if (content == null) throw new MissingFieldException(errorMessage, "List");
            // Read with the naming policy the API client uses.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .create();
            // An empty array yields an empty list, which is reported as a normal result. Under
            // UPPER_CAMEL_CASE a field named marketId would be read from the JSON key MarketId.
            List<VelviRenDTO> targets =
                    gson.fromJson(content, new TypeToken<List<VelviRenDTO>>() {}.getType());
            if (listener != null) listener.onResult(new Result(targets, CODE_FETCH_TARGETS));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), CODE_FETCH_TARGETS));
        }
    }

    public void execute() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            if (filter.getStartDate() != null) {
                // Only the start date is used. A start on 15 March gives MONTH 2, which is sent as
                // month 3 together with its year.
                criteria.setYear(filter.getStartDate().get(Calendar.YEAR));
                // Calendar months are zero-based, so one is added.
                criteria.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
            }
            if (filter.getMarketLevel() != null) {
                criteria.setMarketLevelId(filter.getMarketLevel().getId());
            }
            if (filter.getMarket() != null) {
                // A single market is sent as a one-element list; if no market is chosen, the list
                // is left unset.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        TargetAchievementApi targetApi = api.create(TargetAchievementApi.class);
        Call<TargetAchievementReportResponse> call;
        // The first test wins: targetForType 4 selects the misc report whatever targetType is, so
        // targetType 2 with targetForType 4 still reads misc. Any targetType other than 2 or 3,
        // including 0 and 1, gets the sales report.
        if (targetForType == 4 || targetType == 3) {
            call = targetApi.getMiscSalesTargetAchievement(criteria);
        } else if (targetType == 2) {
            call = targetApi.getProductSalesTargetAchievement(criteria);
        } else {
            call = targetApi.getSalesTargetAchievement(criteria);
        }
        // The progress dialog goes up only after the call has been chosen; each callback branch
        // hides it before reporting.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<TargetAchievementReportResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), CODE_FETCH_TARGETS));
            }

            @Override
            public void onSuccess(Response<TargetAchievementReportResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetForType(int targetForType) {
        this.targetForType = targetForType;
    }
}
