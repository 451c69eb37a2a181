/*
 * Submits a claim dated by a caller-set Calendar to BelleLioApi and reports the new record's id
 * back to a ResultListener. A caller sets the date with setDate and then calls submitClaim, which
 * builds the DTO, shows a progress dialog and enqueues the request. The callback hides the dialog
 * and then either passes a failure Message to the listener or hands the body to handleAddResponse.
 * Every outcome the listener sees is a Result tagged with requestCode, carrying either the Long id
 * or an empty Message.
 */
package app.bellelio;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.BelleLioApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Calendar;

public class AddBelleLioClaim extends BasePresenter {
    /**
     * Hash of the fully qualified class name, so the value is the same on every run; a listener
     * can compare a Result's code against it to tell which presenter sent it.
     */
    public static Integer requestCode = AddBelleLioClaim.class.getName().hashCode();
    /**
     * Read only when submitClaim builds the DTO, so it must be set before that call; a later
     * change affects only later submissions.
     */
    Calendar date;

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public AddBelleLioClaim(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the add response
     *
     * @param response
     */
    private void handleAddResponse(BaseAddResponse response) {
        // The listener call sits inside the try, so an exception thrown by the listener is also
        // caught, shown in an error dialog, and followed by a second onResult carrying an empty
        // Message.
        try {
            // check if the response is valid
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // send the result to the parent
            if (listener != null) listener.onResult(new Result(id, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // send the result to the parent
            if (listener != null)
                listener.onResult(new Result(new Message(), requestCode));
        }
    }

    /**
     * Submits a tour allowance claim
     */
    public void submitClaim() {
        Retrofit api = ApiFactory.createApi(context);
        BelleLioClaimDTO claim = new BelleLioClaimDTO();
        claim.setDate(DateUtils.formatDate(date));
        Call<BaseAddResponse> call = api.create(BelleLioApi.class).claim(claim);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                // send the result to the parent
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleAddResponse(response.body());
            }
        });
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
