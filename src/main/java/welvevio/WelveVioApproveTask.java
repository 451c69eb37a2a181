/*
 * Sends a deposit-account approval request to the server and reports the outcome to a
 * ResultListener, tagging every result with taskId. approveWelveVio shows a progress dialog,
 * enqueues the Retrofit call and hides the dialog in whichever callback branch runs. A successful
 * HTTP reply goes to handleApproveResponse, which validates it and sends either the response data
 * or an empty Message to the listener.
 */
package welvevio;

import app.api.WelveVioApi;
import app.core.ApiFactory;
import app.common.UiHelper;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import android.content.Context;

import com.dalveno.generic.dto.WelveVioApproveWithDepositAccountDto;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;

public class WelveVioApproveTask extends BasePresenter {

    /**
     * Class-wide identifier taken from the hash of the class name, so a listener serving several
     * tasks can tell which task a Result came from.
     */
    public static Integer taskId = WelveVioApproveTask.class.getName().hashCode();

    public WelveVioApproveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            // A missing payload or a false success flag is turned into an exception, so both fall
            // into the catch below, which shows the message and reports failure.
            if (data == null) throw new MissingFieldException(errorMessage,"Data");
            if(!data.getSuccess()) throw new MissingFieldException(errorMessage,"Details");
            if (listener != null) {
                listener.onResult(new Result(data, taskId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), taskId));
            }
        }
    }

    public void approveWelveVio(WelveVioApproveWithDepositAccountDto dto) {
        WelveVioApi api = ApiFactory.createApi(context).create(WelveVioApi.class);
        Call<BaseApproveResponse> apiCall = api.approveWithDepositAccount(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // Failure still reports a Result, carrying an empty Message instead of data, so a
                // waiting listener still gets an answer.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), taskId));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                BaseApproveResponse baseApproveResponse = response.body();
                handleApproveResponse(baseApproveResponse);
            }
        });
    }

}
