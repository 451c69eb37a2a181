/*
 * Loads the list of active DrabeNor records from DrabeNorApi, optionally narrowed by a
 * CustomerDealerFilter, and reports it to a ResultListener. setFilter stores the filter, and
 * fetchList reads it when it builds the SearchCriteriaDTO, so the filter must be set before the
 * fetch to take effect. The request runs asynchronously behind a progress dialog.
 * handleListResponse checks the body and forwards the response data, while any failure is reported
 * as a Message result under the same tag.
 */
package app.drabenor;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DrabeNorListResponse;
import com.dalveno.generic.response.DrabeNorListResponseData;
import com.dalveno.linnex.R;

import app.api.DrabeNorApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.DateUtils;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.CustomerDealerFilter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;

public class DrabeNorListLoader extends BasePresenter {

    public static Integer tag = DrabeNorListLoader.class.getName().hashCode();

    /**
     * Null until setFilter is called; while it is null, fetchList sends only the active flag.
     */
    private CustomerDealerFilter filter;

    public DrabeNorListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the list response
     *
     * @param body response body
     */
    private void handleListResponse(DrabeNorListResponse body) {
        try {
            checkResponse(body);
            DrabeNorListResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // An empty content list passes; only a missing one is rejected.
            if (data.getContent() == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                listener.onResult(new Result(data, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Fetches the list of dealer payments
     */
    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Set on every request, with or without a filter.
        criteria.setActive(Boolean.TRUE);

        if (filter != null) {
            // Dealer, distributor and market ids are copied only when the filter holds that
            // object; the parts that are unset stay absent from the criteria.
            if (filter.getDealer() != null) {
                criteria.setDealerId(filter.getDealer().getId());
            }
            if (filter.getDistributor() != null) {
                criteria.setDistributorId(filter.getDistributor().getId());
            }
            // Approve status is copied as is, null included, and both dates go through
            // DateUtils.formatDate on every filtered request.
            criteria.setApproveFilter(filter.getApproveStatus());

            criteria.setFromDate(DateUtils.formatDate(filter.getFromDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getToDate()));

            if (filter.getMarket() != null) {
                // The API takes a list of market ids, but the filter holds one market, so its id
                // is wrapped in a one-element immutable list.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }

        DrabeNorApi providerApi = api.create(DrabeNorApi.class);
        Call<DrabeNorListResponse> caller = providerApi.list(criteria);

        showProgressDialog();
        extractEndpoint(caller);
        caller.enqueue(new ErrorHandlingCallback<DrabeNorListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<DrabeNorListResponse> call) {
                hideProgressDialog();
                DrabeNorListResponse body = call.body();
                handleListResponse(body);
            }
        });
    }

    public void setFilter(CustomerDealerFilter filter) {
        this.filter = filter;
    }
}
