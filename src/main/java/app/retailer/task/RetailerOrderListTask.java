/*
 * Loads retailer orders that match a report filter and hands the list's response data to the
 * listener. load maps each set field of the filter onto search criteria, enqueues the list call
 * and shows the progress dialog until a callback runs. handleResponse passes on the data object
 * only after confirming that its content is present. The filter is kept between calls, so a later
 * load reuses it until it is replaced.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToGalriMexListResponse;
import com.dalveno.generic.response.RetailerToGalriMexListResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToGalriMexApi;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ReportCriteria;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;

public class RetailerOrderListTask extends BasePresenter {
    /**
     * Optional. When it is null, the request only restricts results to active orders.
     */
    private ReportCriteria filter;
    public static Integer requestId = RetailerOrderListTask.class.getName().hashCode();

    public RetailerOrderListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load(){
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        // Active is always requested, even when a filter is set.
        criteriaDTO.setActive(true);
        if(filter != null){
            // The dealer and customer ids are sent only when those selections exist on the filter.
            if(filter.getDealer() != null) criteriaDTO.setDealerId(filter.getDealer().getId());
            if(filter.getCustomer() != null) criteriaDTO.setCustomerId(filter.getCustomer().getId());
            criteriaDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteriaDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
            // The filter's name is sent as the approve filter, its code as the order type and its
            // active flag as the completion state.
            criteriaDTO.setApproveFilter(filter.getName());
            criteriaDTO.setOrderType(filter.getCode());
            criteriaDTO.setIsComplete(filter.getActive());
            if(filter.getMarket() != null){
                // The single selected market is sent as a one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            // The filter's remark is normalized by CommonUtils and then sent as the payment type.
            criteriaDTO.setPaymentType(CommonUtils.normalizeText(filter.getRemark()));
        }
        Call<RetailerToGalriMexListResponse> call = apiClient.create(RetailerToGalriMexApi.class).listRetailerToDealerOrders(criteriaDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToGalriMexListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToGalriMexListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    // A transport error is reported to the listener as an empty Message.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(RetailerToGalriMexListResponse response) {
        try{
            checkResponse(response);
            RetailerToGalriMexListResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            // A null content list fails, but an empty one passes.
            if(data.getContent() == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // Unlike the delivery list, this passes the whole data object rather than just its
                // content list.
                listener.onResult(new Result(data, requestId));
            }
        }catch (Exception e){
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Takes effect on the next load call. Passing null removes all filtering except active.
     */
    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
