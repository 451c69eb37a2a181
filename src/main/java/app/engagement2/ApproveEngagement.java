/*
 * Sends an approve or disapprove decision for one engagement id and, once the server reports
 * success, echoes the decision back to a ResultListener. approve records the flag in the approved
 * field, builds an ApproveDisapproveDTO, shows a progress dialog and enqueues the call.
 * handleApproveResponse later reads that same field, so the field is state shared between the
 * request and its callback.
 */
package app.engagement2;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectEngagementApi;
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

public class ApproveEngagement extends BasePresenter {
    public static Integer requestCode = ApproveEngagement.class.getName().hashCode();

    /**
     * Holds the flag of the latest approve call. A second call made before the first response
     * arrives overwrites it, and the first response then reports the second flag.
     */
    private Boolean approved;

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public ApproveEngagement(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the approve response
     *
     * @param response
     */
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            // check if the response is valid
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A false success flag is reported through the same missing-field path as absent data.
            if (!data.getSuccess()) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // send the result to the parent
            if (listener != null) listener.onResult(new Result(approved, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // send the result to the parent
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    /**
     * Approves an engagement
     *
     * @param id
     * @param isApproved
     */
    public void approve(Long id, Boolean isApproved) {
        // Stored before the request so the callback can return it; for example, approve(42L,
        // false) sends id 42 with isApproved false, and on success the listener gets Result(false,
        // requestCode).
        this.approved = isApproved;
        Retrofit api = ApiFactory.createApi(context);

        ApproveDisapproveDTO idDTO = new ApproveDisapproveDTO();
        idDTO.setId(id);
        idDTO.setIsApproved(isApproved);

        Call<BaseApproveResponse> call = api.create(ProjectEngagementApi.class).approveProjectEngagement(idDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                // send the result to the parent
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleApproveResponse(response.body());
            }
        });
    }
}
