/*
 * Posts one self-target request, using the progress dialog and response checks inherited from
 * BasePresenter. execute builds the API from ApiFactory, shows the dialog and enqueues the call.
 * Both callback paths hide the dialog before they report. handleResult turns a missing data field
 * or a false success flag into an exception, so every server-side failure goes through the same
 * catch.
 */
package app.task;

import android.content.Context;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.linnex.R;

import app.api.DailyVelviRenApi;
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

/**
 * Sends the user's own daily market sales and collection targets (dailyVelviRen/setSelfTarget);
 * reports true on success, otherwise an empty Message, always tagged with SUCCESS_CODE.
 */
public class TargetSubmitTask extends BasePresenter {

    /**
     * Derived from the hash of the fully qualified class name, so the tag is the same on every run
     * as long as the name does not change.
     */
    public static Integer SUCCESS_CODE = TargetSubmitTask.class.getName().hashCode();

    public TargetSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The DTO goes out as it is: its list holds one entry per market of the day.
     */
    public void execute(DailySelfVelviRenRequestDTO dto) {
        Retrofit apiClient = ApiFactory.createApi(context);
        DailyVelviRenApi api = apiClient.create(DailyVelviRenApi.class);
        Call<BaseSuccessResponse> call = api.setSelfTarget(dto);
        // The dialog is shown before the call is enqueued, and each callback path below hides it.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<BaseSuccessResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        // This path reports the empty Message without the error dialog that
                        // handleResult shows.
                        if (listener != null) listener.onResult(new Result(new Message(), SUCCESS_CODE));
                    }

                    @Override
                    public void onSuccess(Response<BaseSuccessResponse> response) {
                        hideProgressDialog();
                        handleResult(response.body());
                    }
                });
    }

    /**
     * A false Success flag is reported like every other failure: an error dialog and a Message.
     */
    private void handleResult(BaseSuccessResponse body) {
        try {
            checkResponse(body);
            BaseSuccessResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            boolean success = data.getSuccess();
            if (!success) {
                throw new MissingFieldException(errorMessage, "Success");
            }
            // success can only be true at this point, so the listener always receives true here.
            if (listener != null) listener.onResult(new Result(success, SUCCESS_CODE));
        } catch (Exception ex) {
            // The dialog shows the exception's message. For the two checks above, that message is
            // built from errorMessage and the field name.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), SUCCESS_CODE));
        }
    }
}
