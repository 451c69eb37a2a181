/*
 * Loads a list of DalleVikDTO records for the returns screens. fetchDalleVikList builds search
 * criteria from the optional filter given to setFilter, sends them asynchronously through
 * DistributorDalleVikApi.list, and handleListResponse unwraps the reply. The listener receives a
 * Result tagged with requestTag that carries the list on success or an empty Message on failure.
 * setFilter must therefore be called before fetching for the filter to apply.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.DalleVikListResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorDalleVikApi;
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

public class DalleVikListPresenter extends BasePresenter {

    /**
     * Derived from the class name's hash so that one listener shared by several presenters can
     * tell which request a Result belongs to.
     */
    public static Integer requestTag = DalleVikListPresenter.class.getName()
            .hashCode();

    /**
     * Null until setFilter is called; while null, the request filters only on active records.
     */
    private CustomerDistributorFilter filter;

    public DalleVikListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks the response in order (base checks, then the data block, then the content list) and
     * throws at the first missing piece; an empty list still counts as success. Any exception from
     * these steps is shown in an error dialog and then reported to the listener as an empty
     * Message.
     */
    private void handleListResponse(DalleVikListResponse response) {
        try {
            checkResponse(response);
            DalleVikListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<DalleVikDTO> list = data.getContent();
            if (list == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) listener.onResult(new Result(list, requestTag));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }

    public void fetchDalleVikList() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();

        criteria.setActive(Boolean.TRUE);
        // The filter name feeds the return status filter and the filter code feeds the approval
        // filter. Both dates go through DateUtils.formatDate, and the distributor id is set only
        // when a distributor is chosen.
        if (filter != null) {
            criteria.setReturnStatusFilter(filter.getName());
            criteria.setApproveFilter(filter.getCode());
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getDistributor() != null) criteria.setDistributorId(filter.getDistributor()
                    .getId());
        }

        Call<DalleVikListResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).list(criteria);
        // The progress dialog is hidden first in both callbacks, before the result is handled or
        // reported.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<DalleVikListResponse>(context) {
            @Override
            public void onSuccess(Response<DalleVikListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }

    public void setFilter(CustomerDistributorFilter filter) {
        this.filter = filter;
    }
}
