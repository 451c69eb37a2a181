/*
 * Submits one DalleVikDTO through DistributorDalleVikApi.add and turns the reply into a single
 * listener callback tagged with requestTag. On success that callback carries the value true. On
 * failure it carries an empty Message, and a bad reply also shows an error dialog. submitDalleVik
 * ignores a null argument, so in that case the listener is not called at all.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorDalleVikApi;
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

public class DalleVikSubmitPresenter extends BasePresenter {

    public static Integer requestTag = DalleVikSubmitPresenter.class.getName().hashCode();

    public DalleVikSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A reply whose success flag is false is thrown as a missing Details field. It therefore takes
     * the same dialog-and-empty-Message path as a malformed response, and only a true flag reaches
     * the listener as success.
     */
    private void handleSubmitResponse(BaseSuccessResponse response) {
        try {
            checkResponse(response);
            BaseSuccessResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            boolean isSuccess = data.getSuccess();
            if (!isSuccess) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) listener.onResult(new Result(isSuccess, requestTag));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }

    public void submitDalleVik(DalleVikDTO dalleVik) {
        if (dalleVik == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseSuccessResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).add(dalleVik
        );
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseSuccessResponse>(context) {
            @Override
            public void onSuccess(Response<BaseSuccessResponse> response) {
                hideProgressDialog();
                handleSubmitResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }
}
