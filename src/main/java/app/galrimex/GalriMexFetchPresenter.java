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

public class GalriMexFetchPresenter extends BasePresenter {
    /**
     * Derived from this class's name, so it differs from the details presenter's code unless the
     * hashes collide.
     */
    public static Integer requestCode = GalriMexFetchPresenter.class.getName().hashCode();

    public GalriMexFetchPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleDetailsResponse(GalriMexDetailsResponse response) {
        try {
            checkResponse(response);
            GalriMexDetailsResponseData data = response.getData();
            // The one-argument form leaves errorMessage out of the message, for example "Response
            // [Data]: null".
            if (data == null) throw new MissingFieldException("Data");
            GalriMexDTO galriMexDTO = data.getGalriMex();
            if (galriMexDTO == null) throw new MissingFieldException("Dealer Order");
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

    public void loadDetailsFromDto(GalriMexDTO dto) {
        // A null dto returns silently: no progress dialog, no listener result.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        GalriMexApi api = apiClient.create(GalriMexApi.class);
        // Sends the whole DTO rather than an id; the reply is the same details response
        // loadDetails gets.
        Call<GalriMexDetailsResponse> apiCall = api.previewGalriMex(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<GalriMexDetailsResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                // No error dialog here; the listener gets an empty Message result.
                hideProgressDialog();
                if (listener != null) {
                    Result<Message> result = new Result<>(new Message(), requestCode);
                    listener.onResult(result);
                }
            }

            @Override
            public void onSuccess(Response<GalriMexDetailsResponse> response) {
                hideProgressDialog();
                GalriMexDetailsResponse body = response.body();
                handleDetailsResponse(body);
            }

        });
    }
}
