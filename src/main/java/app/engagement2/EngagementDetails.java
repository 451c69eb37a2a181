/*
 * Loads the full record for one engagement by its id through ProjectEngagementApi and hands the
 * returned EngagementDTO to a ResultListener, tagged with requestCode. fetchDetails uses only the
 * id from the DTO passed in. It shows a progress dialog and enqueues the call. The callback hides
 * the dialog and then either sends an empty Message or lets handleDetailsResponse unwrap the data
 * block.
 */
package app.engagement2;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;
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

public class EngagementDetails extends BasePresenter {
    public static Integer requestCode = EngagementDetails.class.getName().hashCode();

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public EngagementDetails(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the details response
     *
     * @param response
     */
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        // A null data block and a null engagement are both reported as missing fields. The
        // listener call is inside the try, so a listener exception also produces the error dialog
        // and a second onResult with an empty Message.
        try {
            // check if the response is valid
            checkResponse(response);
            EngagementDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            EngagementDTO details = data.getEngagement();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // send the result to the parent
            if (listener != null) listener.onResult(new Result(details, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // send the result to the parent
            if (listener != null)
                listener.onResult(new Result(new Message(), requestCode));
        }
    }

    /**
     * Fetches engagement details
     */
    public void fetchDetails(EngagementDTO engagement) {
        // Returns silently when there is no engagement or no id, so the listener receives no
        // Result and no dialog is shown.
        if (engagement == null || engagement.getId() == null) return;
        Retrofit api = ApiFactory.createApi(context);
        Call<EngagementDetailsResponse> call = api.create(ProjectEngagementApi.class).getProjectEngagementDetails(engagement.getId());
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<EngagementDetailsResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // Failure is reported as an empty Message; the throwable is dropped here.
                hideProgressDialog();
                // send the result to the parent
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<EngagementDetailsResponse> response) {
                hideProgressDialog();
                handleDetailsResponse(response.body());
            }
        });
    }
}
