/*
 * Fetches one DrabeNor record by id through DrabeNorApi and hands the result to a ResultListener.
 * fetchDetails builds the call, shows a progress dialog and enqueues it. The callback hides the
 * dialog, then either reports a failure or passes the body to handleDetailsResponse, which checks
 * the body before forwarding it. Each Result sent carries the class tag, so one listener can serve
 * several loaders. Failures arrive as a Result holding a new Message in place of data.
 */
package app.drabenor;

import android.content.Context;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.response.DrabeNorDetailsResponse;
import com.dalveno.generic.response.DrabeNorDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.DrabeNorApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DrabeNorDetailsLoader extends BasePresenter {

    /**
     * Derived from the class name's hash code, so it is the same on every run and differs from the
     * other loaders' tags unless two names hash alike.
     */
    public static Integer tag = DrabeNorDetailsLoader.class.getName().hashCode();

    public DrabeNorDetailsLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the details response.
     *
     * @param body response body
     */
    private void handleDetailsResponse(DrabeNorDetailsResponse body) {
        try {
            checkResponse(body);
            DrabeNorDetailsResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The DTO is only checked for presence; the listener receives the whole response data,
            // not the DTO itself.
            DrabeNorDTO dto = data.getDrabeNorDTO();
            if (dto == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                listener.onResult(new Result(data, tag));
            }
        } catch (Exception ex) {
            // Any exception from the checks above, including the missing-field ones, lands here.
            // The user sees its message in an error dialog, and the listener is still answered
            // with a Message result under the same tag.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Fetch the dealer payment details
     *
     * @param drabeNorId dealer payment ID
     */
    public void fetchDetails(Long drabeNorId) {
        Retrofit api = ApiFactory.createApi(context);
        DrabeNorApi providerApi = api.create(DrabeNorApi.class);
        Call<DrabeNorDetailsResponse> caller = providerApi.getDetails(drabeNorId);

        showProgressDialog();
        extractEndpoint(caller);
        caller.enqueue(new ErrorHandlingCallback<DrabeNorDetailsResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<DrabeNorDetailsResponse> call) {
                hideProgressDialog();
                DrabeNorDetailsResponse body = call.body();
                handleDetailsResponse(body);
            }
        });
    }
}
