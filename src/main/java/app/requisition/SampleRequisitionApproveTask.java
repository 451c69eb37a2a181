/*
 * Sends one sample requisition for approval and reports the server's success flag to a
 * ResultListener. approveSampleRequisition posts the DTO through ErrorHandlingCallback, and its
 * onSuccess passes the body to handleApproveResponse. That method checks the response and its
 * data, then delivers a Result<Boolean>. Failures give the listener a Result with an empty Message
 * under the same tag.
 */
package app.requisition;

import android.content.Context;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.SampleRequisitionApi;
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

import app.common.UiHelper;

public class SampleRequisitionApproveTask extends BasePresenter {
    public static Integer tag = SampleRequisitionApproveTask.class.getName().hashCode();

    public SampleRequisitionApproveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A false flag is still delivered as a normal Boolean result. Only a failed check, missing
     * data or another exception produces the Message result.
     */
    private void handleApproveResponse(BaseApproveResponse response){
        try{
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            } else {
                boolean success = data.getSuccess();
                if(listener != null){
                    listener.onResult(new Result<Boolean>(success,tag));
                }
            }
        }catch (Exception ex){
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    /**
     * The DTO goes to approveSampleRequisition as passed in. A progress dialog is shown before
     * enqueue and hidden first in both callback methods.
     */
    public void approveSampleRequisition(SampleRequisitionDTO requisition) {
        Retrofit api = ApiFactory.createApi(context);
        SampleRequisitionApi requisitionApi = api.create(SampleRequisitionApi.class);
        Call<BaseApproveResponse> call = requisitionApi.approveSampleRequisition(requisition);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // On error the listener gets the empty-Message Result without any dialog from this
                // class.
                listener.onResult(new Result<Message>(new Message(), tag));
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                BaseApproveResponse data = response.body();
                // A null body still reaches the handler, where the resulting exception turns into
                // the Message result.
                handleApproveResponse(data);
            }
        });
    }

}
