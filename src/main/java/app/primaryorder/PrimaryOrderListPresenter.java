package app.primaryorder;

import android.content.Context;

import app.api.PrimaryOrderApi;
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

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PrimaryOrderListResponse;
import com.dalveno.generic.response.PrimaryOrderListResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.List;

public class PrimaryOrderListPresenter extends BasePresenter {
    public static Integer requestCode = PrimaryOrderListPresenter.class.getName().hashCode();

    /**
     * Null means only the active flag is sent. Set it before loadPrimaryOrders.
     */
    private ReportCriteria filter;

    public PrimaryOrderListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleListResponse(PrimaryOrderListResponse response) {
        try {
            checkResponse(response);
            PrimaryOrderListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<PrimaryOrderDTO> primaryOrderDTOList = data.getContent();
            // An empty list is a valid result; only a null one fails.
            if (primaryOrderDTOList == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) {
                // Unlike the dealer list, the listener gets the content list itself, not the data
                // wrapper.
                Result<List<PrimaryOrderDTO>> result = new Result<>(primaryOrderDTOList, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            // A throwing listener also lands here and gets a second, Message result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                Result<Message> result = new Result<>(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }

    public void loadPrimaryOrders() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // Distributor and market apply only when chosen; the other fields are copied even when
        // null.
        if (filter != null) {
            // ReportCriteria's generic fields carry the search values: name holds the approval
            // filter, code the order type, active the completion flag, and remark the payment
            // type.
            criteria.setApproveFilter(filter.getName());
            criteria.setOrderType(filter.getCode());
            criteria.setIsComplete(filter.getActive());
            if(filter.getDistributor() != null) {
                criteria.setDistributorId(filter.getDistributor().getId());
            }
            criteria.setFromDate(DateUtils.toApiDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.toApiDate(filter.getEndDate()));
            if(filter.getMarket() != null) {
                // The filter holds one market and the API takes a list, so the market is wrapped.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            criteria.setPaymentType(CommonUtils.normalizeText(filter.getRemark()));
            criteria.setSubordinatesOnly(filter.getEnabled());
            criteria.setUserId(filter.getRowLimit());
        }
        PrimaryOrderApi api = apiClient.create(PrimaryOrderApi.class);
        Call<PrimaryOrderListResponse> apiCall = api.list(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<PrimaryOrderListResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                hideProgressDialog();
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(Response<PrimaryOrderListResponse> response) {
                hideProgressDialog();
                PrimaryOrderListResponse body = response.body();
                handleListResponse(body);
            }

        });
    }

    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
