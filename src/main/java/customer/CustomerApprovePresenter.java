/*
 * Sends an approve or reject decision for one customer engagement and reports it under requestTag.
 * approve stores the flag, builds an ApproveDisapproveDTO and enqueues the call behind a progress
 * dialog. onSuccess passes the body to handleApproveResponse, which echoes the stored flag when
 * the server reports success. Every other outcome gives the listener an empty Message.
 */
package customer;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerEngagementApi;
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
 * Approves or rejects a customer engagement (customerEngagement/approve); the customer twin of
 * engagement.EngagementApprovePresenter.
 */
public class CustomerApprovePresenter extends BasePresenter {

    /**
     * Derived from the class name, like the other presenters' tags, so results from a shared
     * listener can be told apart.
     */
    public static Integer requestTag = CustomerApprovePresenter.class.getName().hashCode();
    /**
     * Set by each approve call and echoed back on success.
     */
    private Boolean approved;

    public CustomerApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A false success is reported through the same missing-field error as absent details.
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The value sent is the field, not anything in the response. If a second approve
                // starts before this response arrives, the later flag is echoed for both.
                listener.onResult(new Result(approved, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void approve(Long id, Boolean approved) {
        // Stored before the request goes out so that handleApproveResponse can echo it later.
        this.approved = approved;
        Retrofit apiClient = ApiFactory.createApi(context);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        // Neither id nor approved is checked for null before the request is built, unlike the id
        // in the details presenter.
        dto.setId(id);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> apiCall = apiClient
                .create(CustomerEngagementApi.class)
                .approveEngagement(dto);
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
                    // A network failure reports an empty Message, the same payload the listener
                    // gets for a rejected or malformed response.
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }
        });
    }
}
