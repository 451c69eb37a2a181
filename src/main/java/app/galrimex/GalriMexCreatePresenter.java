package app.galrimex;

import android.content.Context;

import app.api.GalriMexApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GalriMexCreatePresenter extends BasePresenter {
    /**
     * Derived from the class name, so renaming the class changes the code listeners compare
     * against.
     */
    public static Integer requestCode = GalriMexCreatePresenter.class.getName().hashCode();


    public GalriMexCreatePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Success requires data with a non-null id; the listener then gets the whole response, not
     * just the id.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException(errorMessage, "Data");
            Long galriMexId = responseData.getId();
            if (galriMexId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                Result<BaseAddResponse> result = new Result<>(response, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                Result<Message> result = new Result<>(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }

    public void createGalriMex(GalriMexDTO dto) {
        Retrofit apiClient = ApiFactory.createApi(context);
        // Null is replaced with an empty DTO and still sent, unlike the submit presenter, which
        // skips null.
        if (dto == null) dto = new GalriMexDTO();
        GalriMexApi api = apiClient.create(GalriMexApi.class);
        Call<BaseAddResponse> apiCall = api.editGalriMex(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                // No error dialog on this path; the listener receives an empty Message with the
                // same request code.
                hideProgressDialog();
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }

            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                BaseAddResponse body = response.body();
                handleAddResponse(body);
            }

        });
    }

}
