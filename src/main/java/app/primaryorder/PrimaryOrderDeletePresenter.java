package app.primaryorder;

import android.content.Context;

import app.api.PrimaryOrderApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderDeletePresenter extends BasePresenter {
    /**
     * Derived from the class name; listeners match results on it.
     */
    public static Integer requestCode = PrimaryOrderDeletePresenter.class.getName().hashCode();

    public PrimaryOrderDeletePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            // Only Data is required. Unlike add responses, a null id still counts as success.
            if (responseData == null) throw new MissingFieldException(errorMessage, "Data");
            if (listener != null) {
                Result<BaseAddResponse> result = new Result<>(response, requestCode);
                listener.onResult(result);
            }
        } catch (Exception e) {
            // Any exception, including one from listener.onResult, shows the dialog and sends an
            // empty Message with the same request code.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                Result<Message> result = new Result<>(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }

    /**
     * orderId is passed through unchecked; null is not screened here.
     */
    public void deletePrimaryOrder(Long orderId) {
        Retrofit apiClient = ApiFactory.createApi(context);
        PrimaryOrderApi api = apiClient.create(PrimaryOrderApi.class);
        Call<BaseAddResponse> apiCall = api.close(orderId);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable cause) {
                // No dialog on this path; only the listener hears of the failure.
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
                handleResponse(body);
            }

        });
    }
}
