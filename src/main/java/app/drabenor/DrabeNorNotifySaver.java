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

import menu.AddResult;

public class DrabeNorNotifySaver extends BasePresenter {


    /**
     * Derived from the class name; it tags every Result so the listener can match it to this
     * saver.
     */
    public static Integer tag = DrabeNorNotifySaver.class.getName().hashCode();

    /**
     * Null until saveWithNotification runs. It is never reset, so a later plain saveDrabeNor
     * on the same instance reports the earlier flag as well.
     */
    Boolean approved;

    public DrabeNorNotifySaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the save request response
     *
     * @param body response body
     */
    private void handleSaveResponse(BaseAddResponse body) {
        try {
            checkResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            // On success the body is wrapped in an AddResult rather than sent directly, so the
            // listener can also read the notify flag.
            if (listener != null) {
                AddResult addResult = new AddResult();
                addResult.setResponse(body);
                // When no flag was ever set, setApproved is skipped and AddResult keeps its own
                // default.
                if (approved != null) {
                    addResult.setApproved(approved);
                }
                listener.onResult(new Result(addResult, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Save a dealer payment
     *
     * @param dtoToAdd dto to add
     */
    public void saveDrabeNor(DrabeNorDTO dtoToAdd) {
        DrabeNorDTO dto = dtoToAdd == null ? new DrabeNorDTO() : dtoToAdd;
        Retrofit api = ApiFactory.createApi(context);
        DrabeNorApi providerApi = api.create(DrabeNorApi.class);
        // Sends the DTO through update, not add, yet the response is still checked for a non-null
        // id.
        Call<BaseAddResponse> caller = providerApi.update(dto);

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

    /**
     * Saves a dealer payment and keeps the flag for the result
     *
     * @param dtoToAdd      dto to add
     * @param approved      the decision sent, reported back with the result
     */
    public void saveWithNotification(DrabeNorDTO dtoToAdd, boolean approved) {
        // A null DTO returns silently: no request, no progress dialog, no listener callback, and
        // the stored flag is left as it was.
        if (dtoToAdd == null) return;
        // Stored before the request so the response handler can read it when the callback arrives.
        this.approved = approved;
        saveDrabeNor(dtoToAdd);
    }

}
