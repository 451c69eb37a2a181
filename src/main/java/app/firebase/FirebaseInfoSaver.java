/*
 * Registers a token for a user with the server and reports the id of the created record to the
 * listener. setUser and setToken store the two values, and saveFirebaseInfo copies them into a
 * UserFirebaseInfoDTO and enqueues the add call. No progress dialog is used here. onSuccess
 * validates the body in handleSaveResponse, while onError only sends the listener an empty
 * Message.
 */
package app.firebase;

import android.content.Context;

import app.api.UserFirebaseInfoApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class for saving Firebase info
 */

public class FirebaseInfoSaver extends BasePresenter {

    public static Integer requestId = FirebaseInfoSaver.class.getName().hashCode();

    /**
     * Read only when saveFirebaseInfo builds the request, so setUser and setToken should be called
     * before it; a field left unset goes into the request as null.
     */
    private UserDTO user;
    private String token;

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public FirebaseInfoSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSaveResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData details = response.getData();
            // Data and its id must both be present; a missing one throws with the base
            // errorMessage, which the catch turns into an error dialog and an empty Message.
            if (details == null) throw new MissingFieldException(errorMessage, "Data");
            Long id = details.getId();
            if (id == null) throw new MissingFieldException(errorMessage, "Details");

            if (listener != null) {
                // The listener receives just the new record id as a Long, not the whole response.
                listener.onResult(new Result(id, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Set user
     *
     * @param user user
     */
    public void setUser(UserDTO user) {
        this.user = user;
    }

    /**
     * Save firebase info
     */
    public void saveFirebaseInfo() {
        // The request runs with no progress dialog, and onError below shows no dialog of its own,
        // so on that path only the listener learns of the failure.
        Retrofit apiClient = ApiFactory.createApi(context);
        UserFirebaseInfoDTO dto = new UserFirebaseInfoDTO();
        dto.setUser(user);
        dto.setToken(token);
        Call<BaseAddResponse> call = apiClient.create(UserFirebaseInfoApi.class).add(dto);
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                handleSaveResponse(response.body());
            }
        });
    }

    /**
     * Set token
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }
}
