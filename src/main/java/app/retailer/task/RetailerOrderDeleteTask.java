/*
 * Removes a retailer order by id through the close endpoint of the order API and reports the
 * result to the listener. deleteOrder enqueues the call and shows the progress dialog. The
 * callback hides the dialog and hands the body to handleResponse, or reports an error. Success
 * needs only a checked response with non-null data, and it passes on the whole response.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToGalriMexApi;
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

public class RetailerOrderDeleteTask extends BasePresenter {

    public static Integer requestId = RetailerOrderDeleteTask.class.getName().hashCode();
    public RetailerOrderDeleteTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void deleteOrder(Long orderId){
        Retrofit apiClient = ApiFactory.createApi(context);
        // The order id goes to the close endpoint exactly as given.
        Call<BaseAddResponse> call = apiClient.create(RetailerToGalriMexApi.class).closeRetailerToGalriMex(orderId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    // Transport failures report an empty Message under this task's requestId.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(BaseAddResponse response) {
        try{
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            // Only the presence of data is checked; no id or status inside it is examined before
            // success is reported.
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            if (listener != null) {
                // The whole response is delivered on success, so the listener can read its data
                // itself.
                listener.onResult(new Result(response, requestId));
            }
        }catch (Exception e){
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
