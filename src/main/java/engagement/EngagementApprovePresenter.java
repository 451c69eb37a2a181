/*
 * Sends an approve or disapprove decision for one engagement and reports back the decision once it
 * succeeds. approve stores the flag in a field before enqueueing, so the response handler can
 * return it. The handler checks the response, its data block and the server's success flag, and
 * then gives the listener the stored Boolean tagged with requestTag. A false success flag is
 * treated like missing data: an error dialog is shown and an empty Message is sent. A network
 * error sends the empty Message only.
 */
package engagement;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorEngagementApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

/**
 * Engagement Approve Presenter
 *
 */
public class EngagementApprovePresenter  extends BasePresenter {

    /**
     * Hash of the class name, used to mark every Result from this presenter.
     */
    public static Integer requestTag = EngagementApprovePresenter.class.getName().hashCode();
    /**
     * The handler reads this field when a response arrives, so it always holds the value from the
     * most recent approve call.
     */
    private Boolean approved;

    public EngagementApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A false flag throws MissingFieldException under "Details", which leads to the same
            // error dialog and empty Message as absent data.
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The listener gets the requested decision, for example false after a disapprove,
                // rather than the server's success flag.
                this.listener.onResult(new Result(approved, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    /**
     * The id and the flag go into the DTO unchecked; only the stored flag is reused later.
     */
    public void approve(Long id, Boolean approved) {
        this.approved = approved;
        Retrofit apiClient = ApiFactory.createApi(context);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> apiCall = apiClient
                .create(DistributorEngagementApi.class)
                .approve(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> apiResponse) {
                hideProgressDialog();
                handleApproveResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }
        });
    }
}
