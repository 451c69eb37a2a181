/*
 * Fetches serial records for a list of serial numbers of one distributor and hands them to a
 * listener. loadBySerials sends active-only criteria and shows a progress dialog. The callback
 * hides the dialog and either reports an empty Message on error or passes the body to
 * handleResponse, which delivers the content list tagged with taskId.
 */
package distributor.serial;

import app.error.ApiException2;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.ProductSerialInfoApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import app.common.CommonUtils;
import app.common.UiHelper;

public class SerialListTask extends BasePresenter {

    /**
     * Hash of the class name, carried in every Result so a shared listener can tell which task
     * answered.
     */
    public static Integer taskId = SerialListTask.class.getName().hashCode();

    public SerialListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(final ProductAndSerialListResponse response) {
        // A missing data object or content list throws ApiException2, whose second argument labels
        // the missing part; the catch below handles it.
        try {
            checkResponse(response);
            ProductAndSerialListResponseData data = response.getData();
            if (data == null) throw new ApiException2(errorMessage, "Data");
            List<ProductAndSerialDTO> list = data.getContent();
            if (list == null) throw new ApiException2(errorMessage, "List");

            // success
            if (listener != null) {
                listener.onResult(new Result(list, taskId));
            }
        } catch (Exception e) {
            // After the dialog the listener still gets a Result, an empty Message instead of a
            // list, so a waiting caller is not left hanging.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
        }
    }

    public void loadBySerials(DistributorDTO distributor, List<String> serials) {
        // These guards return before any dialog or request and never call the listener, so a null
        // distributor or an empty or null serial list yields no Result.
        if (distributor == null) return;
        if (CommonUtils.isEmptyCollectionOrNull(serials)) return;

        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setDistributorId(distributor.getId());
        criteria.setSerialList(serials);

        ProductSerialInfoApi api = apiClient.create(ProductSerialInfoApi.class);
        Call<ProductAndSerialListResponse> apiCall = api.findBySerialForSecondaryOrder(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ProductAndSerialListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), taskId));
                }
            }

            @Override
            public void onSuccess(Response<ProductAndSerialListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
