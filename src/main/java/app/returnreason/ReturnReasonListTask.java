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

import gb.b_2;
import gb.r_2;
import gb.s_2;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

import java.util.List;

/**
 * Fetches active return reasons, either the distributor or the customer list, and passes the list
 * itself to the listener.
 */
public class ReturnReasonListTask extends BasePresenter {
    public static Integer tag = ReturnReasonListTask.class.getName().hashCode();

    public ReturnReasonListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(ReturnReasonListResponse response) {
        try {
            checkResponse(response);
            ReturnReasonListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<ReturnReasonDTO> res = data.getContent();
            // Only a missing list is an error; an empty list is delivered as a normal result.
            if (res == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult2(new Result(res, tag));
            }
        } catch (Exception ex) {
            // On any failure the listener gets an empty Message, so the payload is a list only on
            // success.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult2(new Result(new Message(), tag));
            }
        }
    }

    public void loadReturnReasons(boolean isDistributor) {
        s_2 api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Both endpoints receive the same criteria, limited to active reasons.
        searchCriteria.setActive(true);
        final b_2<ReturnReasonListResponse> call = (isDistributor)
                ? api.b(ReturnReasonApi.class).listDistributorReturnReasons(searchCriteria)
                : api.b(ReturnReasonApi.class).listCustomerReturnReasons(searchCriteria);
        // The progress dialog is hidden on both the success and the error path.
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<ReturnReasonListResponse>(context) {
            @Override
            public void onSuccess(r_2<ReturnReasonListResponse> response) {
                hideProgressDialog();
                ReturnReasonListResponse body = response.a();
                handleResponse(body);
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult2(new Result(new Message(), tag));
                }
            }
        });
    }
}
