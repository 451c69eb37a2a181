/*
 * Fetches a filtered list of secondary orders and passes it to a ResultListener. setFilter stores
 * a ReportCriteria, and requestList copies its fields into a SearchCriteriaDTO, shows a progress
 * dialog and queues the call. The callback hides the dialog and hands the body to
 * handleListResponse. When a listener is set, every path ends in one listener call tagged with
 * requestKey: the order list on success, or an empty Message on failure.
 */
package app.order;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.SecondaryOrderListResponse;
import com.dalveno.generic.response.SecondaryOrderListResponseData;
import com.dalveno.linnex.R;

import app.api.SecondaryOrderApi;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.report.filter.ReportCriteria;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.List;

public class SecondaryOrderListTask extends BasePresenter {

    /**
     * Hash of the class name, the same for every instance. It lets a shared listener tell this
     * task's Result apart.
     */
    public static Integer requestKey = SecondaryOrderListTask.class.getName().hashCode();
    /**
     * Read when requestList runs, so setFilter must be called before requestList to take effect.
     */
    private ReportCriteria filter;

    public SecondaryOrderListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data object or a null list throws into the catch, which shows the message and sends
     * an empty Message. An empty list is passed on as a normal result.
     */
    private void handleListResponse(SecondaryOrderListResponse response) {
        try {
            checkResponse(response);
            SecondaryOrderListResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            List<SecondaryOrderDTO> list = data.getContent();
            if (list == null)
                throw new MissingFieldException(errorMessage, "List");
            if (listener != null)
                listener.onResult(new Result(list, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    public void requestList() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SecondaryOrderApi api = apiClient.create(SecondaryOrderApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Set before the filter is checked, so even an unfiltered request asks for active orders
        // only.
        dto.setActive(Boolean.TRUE);
        if (filter != null) {
            // The filter's name, code and active flag fill the approve filter, order type and
            // completion flag. They are copied as they are, nulls included.
            dto.setApproveFilter(filter.getName());
            dto.setOrderType(filter.getCode());
            dto.setIsComplete(filter.getActive());
            // A distributor id is sent only when a distributor is chosen. Otherwise that field
            // stays unset.
            if (filter.getDistributor() != null) {
                dto.setDistributorId(filter.getDistributor().getId());
            }
            // Both dates are formatted without a null check here, unlike the market and
            // distributor fields.
            dto.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            dto.setToDate(DateUtils.formatDate(filter.getEndDate()));
            // A single market becomes a one-element list, e.g. market id 5 gives [5].
            if (filter.getMarket() != null) {
                dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            // The remark is normalized with CommonUtils before it is sent as the payment type. The
            // enabled flag and the row limit fill the last two criteria fields.
            dto.setPaymentType(CommonUtils.normalizeText(filter.getRemark()));
            dto.setSubordinatesOnly(filter.getEnabled());
            dto.setUserId(filter.getRowLimit());
        }

        Call<SecondaryOrderListResponse> call = api.listSecondaryOrders(dto);
        // The dialog is shown before queuing, and both callback paths hide it first.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<SecondaryOrderListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<SecondaryOrderListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }
        });
    }

    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
