package app.galrimex;

import android.content.Context;

import app.api.GalriMexApi;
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

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.GalriMexListResponse;
import com.dalveno.generic.response.GalriMexListResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;

public class GalriMexListPresenter extends BasePresenter {
    public static Integer requestCode = GalriMexListPresenter.class.getName().hashCode();

    /**
     * Null means no filtering beyond the active flag. Call setFilter before loadDealerOrders for
     * it to take effect.
     */
    private ReportCriteria filter;

    public GalriMexListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleListResponse(GalriMexListResponse response) {
        try {
            checkResponse(response);
            GalriMexListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            // An empty content list passes; only a null one fails.
            if (data.getContent() == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // The listener gets the whole data object, not just the content list.
                Result<GalriMexListResponseData> result = new Result<>(data, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                Result<Message> result = new Result<>(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }

    public void loadDealerOrders() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Always requested, with or without a filter.
        criteria.setActive(true);
        if (filter != null) {
            // Distributor, dealer and market are applied only when chosen; dates, name, code,
            // active and remark are copied even when null.
            if (filter.getDistributor() != null) {
                criteria.setDistributorId(filter.getDistributor().getId());
            }
            if (filter.getDealer() != null) {
                criteria.setDealerId(filter.getDealer().getId());
            }
            criteria.setFromDate(DateUtils.toApiDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.toApiDate(filter.getEndDate()));
            // ReportCriteria's generic fields carry the search values: name holds the approval
            // filter, code the order type, active the completion flag, and remark the payment
            // type.
            criteria.setApproveFilter(filter.getName());
            criteria.setOrderType(filter.getCode());
            criteria.setIsComplete(filter.getActive());
            if(filter.getMarket() != null) {
                // The filter holds one market and the API takes a list, so the market is wrapped.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            criteria.setPaymentType(CommonUtils.normalizeText(filter.getRemark()));
        }
        GalriMexApi api = apiClient.create(GalriMexApi.class);
        Call<GalriMexListResponse> apiCall = api.listDealerOrders(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<GalriMexListResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                hideProgressDialog();
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(Response<GalriMexListResponse> response) {
                hideProgressDialog();
                GalriMexListResponse body = response.body();
                handleListResponse(body);
            }

        });
    }

    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
