/*
 * Creates a sample requisition through addDistributorSampleRequisition and reports the new id to a
 * ResultListener. saveSampleRequisition enqueues the call through ErrorHandlingCallback, and its
 * onSuccess passes the body to handleSaveResponse. That method checks the response and data and
 * requires a non-null id before delivering a Result<Long>. Failures deliver an empty Message under
 * the same tag.
 */
package app.requisition;

import android.content.Context;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

public class SampleRequisitionSaveTask extends BasePresenter {
    public static Integer tag = SampleRequisitionSaveTask.class.getName().hashCode();

    public SampleRequisitionSaveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A missing data object throws with "Data" and a missing id throws with "Details". Both reach
     * the catch, so the listener only gets a non-null id on success.
     */
    private void handleSaveResponse(BaseAddResponse response){
        try{
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            } else {
               Long sampleRequisitionId = data.getId();
                if (sampleRequisitionId == null) {
                    throw new MissingFieldException(errorMessage, "Details");
                }
                if(listener != null){
                    listener.onResult(new Result<Long>(sampleRequisitionId,tag));
                }
            }
        }catch (Exception ex){
            // The listener is still called after the dialog, with an empty Message in place of the
            // id.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    public void saveSampleRequisition(SampleRequisitionDTO requisition) {
        // A null requisition returns at once: no request, no dialog and no listener call.
        if (requisition == null) return;
        Retrofit api = ApiFactory.createApi(context);
        SampleRequisitionApi sampleRequisitionApi = api.create(SampleRequisitionApi.class);
        Call<BaseAddResponse> call = sampleRequisitionApi.addDistributorSampleRequisition(requisition);
        // Here extractEndpoint runs before the progress dialog is shown.
        extractEndpoint(call);
        showProgressDialog();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    // Request errors give the listener the same empty-Message Result as a bad
                    // body.
                    listener.onResult(new Result<Message>(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                BaseAddResponse data = response.body();
                // A null body is passed on and ends in the handler's catch as the Message result.
                handleSaveResponse(data);
            }
        });
    }
}
