/*
 * Sends an approve or disapprove decision for one project and reports the outcome to a
 * ResultListener. approve stores the decision in the approved field and posts an
 * ApproveDisapproveDTO through ProjectApi. Its callback hides the progress dialog and forwards the
 * body to handleResponse. On a successful reply the listener receives the stored decision rather
 * than anything read from the server. On failure it receives a Message; both carry requestTag.
 */
package site;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectApi;
import app.core.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

public class ProjectApproval extends BasePresenter {

    public static Integer requestTag = ProjectApproval.class.getName().hashCode();
    /**
     * Holds the isApproved argument of the latest approve call until handleResponse echoes it
     * back; a second call made before the first reply arrives replaces it.
     */
    private Boolean approved;

    public ProjectApproval(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Boolean approvalSuccess = data.getSuccess();
            // A false flag is reported as a missing field. A null flag fails on unboxing with a
            // NullPointerException, which the catch turns into the same error dialog and Message
            // result.
            if (!approvalSuccess) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(approved, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void approve(Long id, Boolean isApproved) {
        approved = isApproved;
        Retrofit apiClient = ApiFactory.createApi(context);
        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        ApproveDisapproveDTO data = new ApproveDisapproveDTO();
        data.setId(id);
        data.setIsApproved(isApproved);
        Call<BaseApproveResponse> call = endpoint.approve(data);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
