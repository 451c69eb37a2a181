/*
 * Fetches the active return reasons for either distributors or customers and reports them to a
 * ResultListener. loadReturnReasons builds search criteria limited to active entries. It picks the
 * distributor or customer endpoint and enqueues the call while a progress dialog shows. On
 * success, handleResponse requires data and a content list, then delivers that list itself. Any
 * failed check shows an error dialog and delivers an empty Message, which is also what a transport
 * error delivers. Every result carries the class-name hash tag so a shared listener can tell which
 * task answered.
 */
package app.returnreason;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ReturnReasonListResponse;
import com.dalveno.generic.response.ReturnReasonListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.ReturnReasonApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

import java.util.List;

public class ReturnReasonListTask extends BasePresenter {
    public static Integer tag = ReturnReasonListTask.class.getName().hashCode();

    public ReturnReasonListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse or the checks below, including one caused by a null body,
     * is shown in a dialog and reported as an empty Message.
     */
    private void handleResponse(ReturnReasonListResponse response) {
        try {
            checkResponse(response);
            ReturnReasonListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<ReturnReasonDTO> res = data.getContent();
            // Only a missing list is an error; an empty list passes through to the listener as a
            // normal result.
            if (res == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                // The listener receives the List of reasons directly, not the response wrapper.
                listener.onResult(new Result(res, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    public void loadReturnReasons(boolean isDistributor) {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active reasons are requested; inactive ones never reach the listener.
        searchCriteria.setActive(true);
        // true asks the distributor endpoint and false the customer endpoint; both take the same
        // criteria and return the same response type.
        final Call<ReturnReasonListResponse> call = (isDistributor)
                ? api.create(ReturnReasonApi.class).listDistributorReturnReasons(searchCriteria)
                : api.create(ReturnReasonApi.class).listCustomerReturnReasons(searchCriteria);
        // The dialog opens before enqueue, and both callback branches close it before anything is
        // reported.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ReturnReasonListResponse>(context) {
            @Override
            public void onSuccess(Response<ReturnReasonListResponse> response) {
                hideProgressDialog();
                ReturnReasonListResponse body = response.body();
                handleResponse(body);
            }

            @Override
            public void onError(Throwable throwable) {
                // A transport or HTTP error gives the same empty Message result as a failed check,
                // so the listener sees no difference between them.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }
        });
    }
}
