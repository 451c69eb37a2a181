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
import com.dalveno.generic.response.GalriMexDetailsResponse;
import com.dalveno.generic.response.GalriMexDetailsResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GalriMexDetailsPresenter extends BasePresenter {
    /**
     * Derived from the class name. Failures reuse it with an empty Message, so listeners must tell
     * success from failure by payload type.
     */
    public static Integer requestCode = GalriMexDetailsPresenter.class.getName().hashCode();

    public GalriMexDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleDetailsResponse(GalriMexDetailsResponse response) {
        // Both checks must pass before the listener gets the DTO. A throwing listener also lands
        // in catch and gets a second, Message result.
        try {
            checkResponse(response);
            GalriMexDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            GalriMexDTO galriMexDTO = data.getGalriMex();
            if (galriMexDTO == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                Result<GalriMexDTO> result = new Result<>(galriMexDTO, requestCode);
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

    public void loadDetails(Long galriMexId) {
        Retrofit apiClient = ApiFactory.createApi(context);
        GalriMexApi api = apiClient.create(GalriMexApi.class);
        Call<GalriMexDetailsResponse> apiCall = api.getGalriMex(galriMexId);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<GalriMexDetailsResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                // Unlike the response path, no dialog is shown here; only the listener is told.
                hideProgressDialog();
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(Response<GalriMexDetailsResponse> response) {
                // Hidden before handling so it is gone before any error dialog appears.
                hideProgressDialog();
                GalriMexDetailsResponse body = response.body();
                handleDetailsResponse(body);
            }

        });
    }
}
