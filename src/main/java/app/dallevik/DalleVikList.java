/*
 * Loads a list of DalleVik records matching an optional filter and delivers the list to a
 * ResultListener. setFilter stores the criteria; load copies them into a SearchCriteriaDTO, shows
 * a progress dialog and enqueues the request. The callback hides the dialog and passes the body to
 * handleResponse. That method requires the data block and its content list before handing the list
 * on. Transport errors and failed checks both reach the listener as an empty Message with the same
 * tag, and checks also show an error dialog.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.DalleVikListResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerDalleVikApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.CustomerDistributorFilter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class DalleVikList extends BasePresenter {

    public static Integer tag = DalleVikList.class.getName().hashCode();
    /**
     * Optional; while null, load sends only the active flag. It stays in place across loads until
     * setFilter replaces it.
     */
    private CustomerDistributorFilter filter;

    public DalleVikList(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(DalleVikListResponse response) {
        try {
            checkResponse(response);
            DalleVikListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // An empty list passes through to the listener; only a null content field counts as
            // missing.
            List<DalleVikDTO> details = data.getContent();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "List");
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

    /**
     * Builds the criteria fresh on every call, so each request reflects the filter as it is at
     * call time.
     */
    public void load() {
        Retrofit apiClient = ApiFactory.createApi(this.context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Active is requested whether or not a filter is set.
        searchCriteria.setActive(Boolean.TRUE);
        if (this.filter != null) {
            // The filter's name goes to the return-status filter and its code to the approval
            // filter.
            searchCriteria.setReturnStatusFilter(filter.getName());
            searchCriteria.setApproveFilter(filter.getCode());
            // Both ends of the date range are turned into text by DateUtils.formatDate before
            // being sent.
            searchCriteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            // The customer is optional within the filter; without one, no customer id is sent.
            if (this.filter.getCustomer() != null) {
                searchCriteria.setCustomerId(filter.getCustomer().getId());
            }
        }
        Call<DalleVikListResponse> call = apiClient
                .create(CustomerDalleVikApi.class).getDalleVikList(searchCriteria);
        // Shown before enqueue and hidden first in both callback branches, so it closes before the
        // listener runs.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<DalleVikListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<DalleVikListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    /**
     * Affects only the next load; passing null removes all filtering except the active flag.
     */
    public void setFilter(CustomerDistributorFilter filter) {
        this.filter = filter;
    }
}
