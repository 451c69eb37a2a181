/*
 * Sends one EngagementDTO to the server through a Retrofit CustomerEngagementApi and reports back
 * to the ResultListener passed in. addEngagement shows a progress dialog, queues the call and
 * returns. The callback hides the dialog, then either parses the body in handleResponse or, on a
 * transport error, reports failure. The listener gets a Result tagged REQUEST_CODE: the new id on
 * success, an empty Message otherwise.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerEngagementApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

/**
 * Submits a customer visit (engagement) to customerEngagement/add.
 */
public class CustomerEngagementAdd extends BasePresenter {
    /**
     * Tags each Result so a shared listener can match it to this task.
     */
    public static Integer REQUEST_CODE = CustomerEngagementAdd.class.getName().hashCode();

    public CustomerEngagementAdd(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Success passes the new engagement's id; anything else shows the error and sends an empty
     * Message.
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            // These null checks throw into the catch below, so a missing data block or id ends as
            // an error dialog plus an empty Message.
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(id, REQUEST_CODE));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if (listener != null) {
                listener.onResult(new Result(new Message(), REQUEST_CODE));
            }
        }
    }

    public void addEngagement(EngagementDTO engagement) {
        // A null engagement sends nothing and the listener is never called.
        if (engagement == null) return;
        CustomerEngagementApi api = ApiFactory.createApi(context).create(CustomerEngagementApi.class);
        Call<BaseAddResponse> call = api.addEngagement(engagement);
        // The dialog is shown before enqueue, and both callback paths hide it before they call the
        // listener.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> apiResponse) {
                hideProgressDialog();
                handleResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // The listener gets the same empty Message as for a parse failure, so it cannot
                // tell the two cases apart.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), REQUEST_CODE));
                }
            }
        });
    }
}
