/*
 * Looks up products for a set of serial numbers on behalf of one distributor's return, using
 * DistributorDalleVikApi.findBySerialForDistributorReturn. fetchProductsBySerials sends the serial
 * list and distributor id as active-only criteria. handleProductListResponse passes the resulting
 * ProductAndSerialDTO list to the listener under requestTag, or an empty Message if anything
 * fails.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorDalleVikApi;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class ProductAndSerialPresenter extends BasePresenter {

    public static Integer requestTag = ProductAndSerialPresenter.class.getName()
            .hashCode();

    public ProductAndSerialPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * An empty list from the server counts as success. Only a null data block or null content
     * becomes a MissingFieldException, which ends in an error dialog and an empty Message result.
     */
    private void handleProductListResponse(ProductAndSerialListResponse response) {
        try {
            checkResponse(response);
            ProductAndSerialListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<ProductAndSerialDTO> list = data.getContent();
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

    public void fetchProductsBySerials(List<String> serialList, Long distributorId) {
        // Both guards return silently. With no serials (null or empty) or no distributor id, no
        // request is made and the listener hears nothing, so callers should check these inputs
        // before waiting on a result.
        if (CommonUtils.isEmptyCollectionOrNull(serialList)) return;
        if (distributorId == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();

        criteria.setActive(Boolean.TRUE);
        criteria.setDistributorId(distributorId);
        criteria.setSerialList(serialList);

        Call<ProductAndSerialListResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).findBySerialForDistributorReturn(criteria);
        // The progress dialog opens just before enqueue and is closed first thing in each
        // callback, before the result is handled.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ProductAndSerialListResponse>(context) {
            @Override
            public void onSuccess(Response<ProductAndSerialListResponse> response) {
                hideProgressDialog();
                handleProductListResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }
}
