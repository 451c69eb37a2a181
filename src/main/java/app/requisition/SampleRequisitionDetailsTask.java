/*
 * Loads one sample requisition by id and passes it to a ResultListener.
 * fetchSampleRequisitionDetails enqueues getSampleRequisition through ErrorHandlingCallback, whose
 * onSuccess hands the body to handleDetailsResponse. That method checks the response, its data and
 * the nested requisition before delivering a Result<SampleRequisitionDTO>. Any failure shown here
 * gives the listener a Result with an empty Message and the same tag.
 */
package app.requisition;

import android.content.Context;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.response.SampleRequisitionDetailsResponse;
import com.dalveno.generic.response.SampleRequisitionDetailsResponseData;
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

public class SampleRequisitionDetailsTask extends BasePresenter {
    public static Integer tag = SampleRequisitionDetailsTask.class.getName().hashCode();

    public SampleRequisitionDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A missing data object throws with "Data", and a missing requisition inside it throws with
     * "Details". Both land in the catch, so the listener never receives a null DTO.
     */
    private void handleDetailsResponse(SampleRequisitionDetailsResponse response){
        try{
            checkResponse(response);
            SampleRequisitionDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            } else {
                SampleRequisitionDTO sampleRequisitionDTO = data.getSampleRequisition();
                if (sampleRequisitionDTO == null) {
                    throw new MissingFieldException(errorMessage, "Details");
                }
                if(listener != null){
                    listener.onResult(new Result<SampleRequisitionDTO>(sampleRequisitionDTO,tag));
                }
            }
        }catch (Exception ex){
            // The listener is still called after the dialog, with an empty Message instead of the
            // DTO.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    /**
     * The id is handed straight to getSampleRequisition; this method does no check on it.
     */
    public void fetchSampleRequisitionDetails(Long id) {
        Retrofit api = ApiFactory.createApi(context);
        SampleRequisitionApi sampleRequisitionApi = api.create(SampleRequisitionApi.class);
        Call<SampleRequisitionDetailsResponse> call = sampleRequisitionApi.getSampleRequisition(id);
        showProgressDialog();
        // extractEndpoint sees the call after the dialog is shown and before enqueue.
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<SampleRequisitionDetailsResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    // Request errors produce the same empty-Message Result as a bad body, minus
                    // the dialog from this class.
                    listener.onResult(new Result<Message>(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<SampleRequisitionDetailsResponse> response) {
                hideProgressDialog();
                SampleRequisitionDetailsResponse data = response.body();
                // A null body is passed on and fails inside the handler's try, which yields the
                // Message result.
                handleDetailsResponse(data);
            }
        });
    }
}
