/*
 * Asks the server for the number of field operatives and delivers it to a ResultListener. execute
 * builds the API call, shows a progress dialog, passes the call to extractEndpoint and enqueues
 * it. The callback hides the dialog and either reports an empty Message on a transport error or
 * lets handleResult read the count. A valid count is sent as an Integer tagged with requestTag.
 */
package app.user.request;

import android.content.Context;

import com.dalveno.generic.response.CountFieldOperativesResponse;
import com.dalveno.linnex.R;

import app.api.UserApi;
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

public class CountFieldOperativesTask extends BasePresenter {

    /**
     * Tag attached to this task's Results so a shared listener can match them to this request.
     */
    public static Integer requestTag = CountFieldOperativesTask.class.getName().hashCode();

    public CountFieldOperativesTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void execute() {
        Retrofit apiClient = ApiFactory.createApi(context);
        UserApi api = apiClient.create(UserApi.class);
        Call<CountFieldOperativesResponse> call = api.getCountFieldOperatives();
        // Both callback branches hide this dialog first, so it is dismissed on success and on
        // error.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(
                new ErrorHandlingCallback<CountFieldOperativesResponse>(context) {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        if (listener != null)
                            listener.onResult(new Result(new Message(), requestTag));
                    }

                    @Override
                    public void onSuccess(Response<CountFieldOperativesResponse> response) {
                        hideProgressDialog();
                        CountFieldOperativesResponse body = response.body();
                        handleResult(body);
                    }
                });
    }

    private void handleResult(CountFieldOperativesResponse body) {
        try {
            // Exceptions from checkResponse or from reading the count are caught below, shown in
            // an error dialog and reported as an empty Message.
            checkResponse(body);
            Integer count = body.getData().getCount();
            // A null count counts as a failure; zero is a valid count and is delivered as is.
            if (count == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) listener.onResult(new Result(count, requestTag));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }
}
