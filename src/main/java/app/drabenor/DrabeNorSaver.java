/*
 * Sends a DrabeNorDTO to DrabeNorApi's add call and reports the outcome to a ResultListener.
 * saveDrabeNor enqueues the request behind a progress dialog. On success, handleSaveResponse
 * requires the returned data to carry an id before it forwards the whole response body. Any
 * failure is reported as a Message result under this class's tag.
 */
package app.drabenor;

import android.content.Context;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

public class DrabeNorSaver extends BasePresenter {

    public static Integer tag = DrabeNorSaver.class.getName().hashCode();

    public DrabeNorSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the add request response
     *
     * @param body response body
     */
    private void handleSaveResponse(BaseAddResponse body) {
        try {
            // The response counts as saved only when it also carries a non-null id. A missing data
            // block or id is raised as MissingFieldException and reported through the catch below.
            checkResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                // The listener gets the full BaseAddResponse, not only the id, so it reads the id
                // from body.getData() itself.
                listener.onResult(new Result(body, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Save the dealer payment object
     *
     * @param dtoToAdd dto to add
     */
    public void saveDrabeNor(DrabeNorDTO dtoToAdd) {
        Retrofit api = ApiFactory.createApi(context);

        // A null argument still sends a request, with a newly built empty DTO.
        DrabeNorDTO dto = dtoToAdd == null ? new DrabeNorDTO() : dtoToAdd;

        DrabeNorApi providerApi = api.create(DrabeNorApi.class);
        // Uses add, whereas DrabeNorNotifySaver sends the same DTO type through update.
        Call<BaseAddResponse> caller = providerApi.add(dto);

        showProgressDialog();
        extractEndpoint(caller);
        caller.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> call) {
                hideProgressDialog();
                BaseAddResponse body = call.body();
                handleSaveResponse(body);
            }
        });
    }
}
