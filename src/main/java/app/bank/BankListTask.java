/*
 * Loads the list of banks without any search criteria and hands it to a ResultListener. load()
 * shows a progress dialog and enqueues the call; both callbacks hide the dialog, and
 * handleResponse checks the body, its data and the list before passing the list on. A transport
 * error or any failed check sends a Result wrapping an empty Message instead.
 */
package app.bank;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.BankDTO;
import com.dalveno.generic.response.BankListResponse;
import com.dalveno.generic.response.BankListResponseData;
import com.dalveno.linnex.R;

import app.api.BankApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

public class BankListTask extends BasePresenter {
    public static Integer requestId = BasePresenter.class.getName().hashCode();

    public BankListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        BankApi api = ApiFactory.createApi(context).create(BankApi.class);
        // No search criteria are sent, so this task does not filter by active state or by owner.
        Call<BankListResponse> apiCall = api.list();
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BankListResponse>(context) {
            @Override
            public void onSuccess(Response<BankListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // The listener is optional; when it is null, nobody is told about the failure.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(BankListResponse response) {
        try {
            checkResponse(response);

            BankListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException(errorMessage, "List");
            // Bank data exposes its items through getList, where the other list responses here use
            // getContent.
            List<BankDTO> list = responseData.getList();
            if (list == null) throw new MissingFieldException(errorMessage, "Details");

            if (listener != null) {
                listener.onResult(new Result(list, requestId));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
