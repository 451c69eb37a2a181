/*
 * Loads the list of retailer-to-dealer deliveries, optionally narrowed by a market and period
 * filter, and hands the list to the listener. load turns the filter into search criteria, enqueues
 * the list call and shows the progress dialog until a callback runs. handleResponse checks the
 * response and passes on only the content list. The filter is held between calls and is read each
 * time load runs.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToDealerDeliveryApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.BasePresenter;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodFilter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.List;

public class RetailerDeliveryListTask extends BasePresenter {

    /**
     * Optional. When it is null, load asks only for active deliveries, with no status, date or
     * market restriction.
     */
    private MarketPeriodFilter filter;
    public static Integer requestId = RetailerDeliveryListTask.class.getName().hashCode();

    public RetailerDeliveryListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load(){
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        // Active is requested on every load, whether or not a filter is set.
        criteriaDTO.setActive(true);
        if(filter != null){
            // The filter's name is sent as the delivery status.
            criteriaDTO.setDeliveryStatus(filter.getName());
            criteriaDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteriaDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if(filter.getMarket() != null){
                // Only the single selected market is sent, wrapped in a one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        Call<RetailerToDealerDeliveryListResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).listRetailerToDealerDeliveries(criteriaDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToDealerDeliveryListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerDeliveryListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                // A transport error yields an empty Message in place of the list.
                if(listener != null){
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToDealerDeliveryListResponse response) {
        try{
            checkResponse(response);
            RetailerToDealerDeliveryListResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            List<RetailerToDealerDeliveryChallanDTO> details = data.getContent();
            // Only a null list fails; an empty list is delivered as a normal result.
            if(details == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // Success delivers the bare list of challans, not the response wrapper.
                listener.onResult(new Result(details, requestId));
            }
        }catch (Exception e){
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Takes effect on the next load call. Passing null clears it.
     */
    public void setFilter(MarketPeriodFilter filter) {
        this.filter = filter;
    }
}
