/*
 * Sends a sample requisition through addRetailerSampleRequisition and reports the id the server
 * returns to a ResultListener. submitSampleRequisition enqueues the call through
 * ErrorHandlingCallback, whose onSuccess hands the body to handleSubmitResponse. That method
 * requires the response check to pass, data to be present and the id to be non-null before it
 * delivers a Result<Long>. Failures deliver an empty Message with the same tag.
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

public class SampleRequisitionSubmitTask extends BasePresenter {
    public static Integer tag = SampleRequisitionSubmitTask.class.getName().hashCode();

    public SampleRequisitionSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The checks run in a fixed order: response, then data ("Data"), then id ("Details"). The
     * first one that fails skips the rest and goes to the catch.
     */
    private void handleSubmitResponse(BaseAddResponse response){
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
            // The dialog comes first; then the listener gets an empty Message, so it is notified
            // on failure as well.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    public void submitSampleRequisition(SampleRequisitionDTO requisition) {
        // Null input is ignored silently; the listener is never called for it.
        if (requisition == null) return;
        Retrofit api = ApiFactory.createApi(context);
        SampleRequisitionApi requisitionApi = api.create(SampleRequisitionApi.class);
        Call<BaseAddResponse> call = requisitionApi.addRetailerSampleRequisition(requisition);
        // extractEndpoint is called before the dialog is shown and before enqueue.
        extractEndpoint(call);
        showProgressDialog();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    // A failed request yields the same empty-Message Result that a bad response
                    // produces.
                    listener.onResult(new Result<Message>(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                BaseAddResponse data = response.body();
                // Even a null body goes to the handler, whose catch turns the failure into the
                // Message result.
                handleSubmitResponse(data);
            }
        });
    }
}
