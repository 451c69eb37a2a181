/*
 * Fetches distributor target-and-achievement rows and parses them into DTOs for the listener.
 * setFilter stores the filter by reference, and load reads it when called to build a
 * SearchCriteriaDTO of year, month, market level and market. load then picks one of three
 * endpoints by type and enqueues the call with a progress dialog. handleResponse validates the
 * body, decodes its JSON array with Gson and reports the list, or an empty Message, under one
 * code.
 */
package app.loader;

import android.content.Context;

import com.dalveno.generic.dto.DistributorSalesTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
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
 * Loads distributor target and achievement rows for the filter's month and market, then reports
 * the list of DistributorSalesTargetDTO or an empty Message to the listener under REQUEST_CODE.
 * The type picks the report: 1 sales, 2 product, 3 product line.
 */
public class TargetDataLoader extends BasePresenter {

    /**
     * Tag for every result from this loader, taken from the fully qualified class name's String
     * hash, so it is stable from run to run.
     */
    public static Integer REQUEST_CODE = TargetDataLoader.class.getName().hashCode();

    /**
     * Held by reference and read only inside load, so changes made to the filter after a call
     * affect the next load, not one already sent.
     */
    private ObservableMarketLevelFilter filter;

    public TargetDataLoader(Context context, ResultListener listener) {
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
            JsonArray content = data.getContent();
            if (content == null) throw new MissingFieldException(errorMessage, "List");
            // Read with the naming policy the API client uses.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .create();
            // Gson with UPPER_CAMEL_CASE maps a Java field such as salesTarget to the JSON key
            // SalesTarget. A JSON key with any other spelling leaves that field at its default.
            List<DistributorSalesTargetDTO> targets =
                    gson.fromJson(content, new TypeToken<List<DistributorSalesTargetDTO>>() {}.getType());
            if (listener != null) listener.onResult(new Result(targets, REQUEST_CODE));
        } catch (Exception ex) {
            // The parse step sits inside the try as well, so malformed content is reported through
            // the same dialog and empty Message.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), REQUEST_CODE));
        }
    }

    /**
     * Asks for the distributor rows of the report the type picks.
     */
    public void load(int type) {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Always set, so every report asks for distributor rows. Without a filter, the other
        // criteria keep whatever SearchCriteriaDTO starts with.
        criteria.setForDistributor(true);
        if (filter != null) {
            if (filter.getStartDate() != null) {
                // For a start date in March 2024, YEAR gives 2024 and MONTH gives 2, so the month
                // sent is 3. The day of the start date is not used.
                criteria.setYear(filter.getStartDate().get(Calendar.YEAR));
                // Calendar months are zero-based, so one is added.
                criteria.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
            }
            if (filter.getMarketLevel() != null) {
                criteria.setMarketLevelId(filter.getMarketLevel().getId());
            }
            if (filter.getMarket() != null) {
                // Only one market id is sent, wrapped in an immutable single-element list.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        TargetAchievementApi targetApi = api.create(TargetAchievementApi.class);
        Call<TargetAchievementReportResponse> call;
        // Type 2 picks the product report and 3 the misc report. Any other value, such as 1, 0 or
        // 5, falls through to the sales report.
        if (type == 2) {
            call = targetApi.getProductSalesTargetAchievement(criteria);
        } else if (type == 3) {
            call = targetApi.getMiscSalesTargetAchievement(criteria);
        } else {
            call = targetApi.getSalesTargetAchievement(criteria);
        }
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<TargetAchievementReportResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), REQUEST_CODE));
            }

            @Override
            public void onSuccess(Response<TargetAchievementReportResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    /**
     * Must be called before load for the filter to apply; passing null makes the next load send
     * distributor-only criteria.
     */
    public void setFilter(ObservableMarketLevelFilter filter) {
        this.filter = filter;
    }
}
