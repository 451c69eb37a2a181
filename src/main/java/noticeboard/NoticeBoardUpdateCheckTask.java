/*
 * Asks the server whether notice boards have changed and reports the answer to a ResultListener.
 * fetchHasUpdate builds the API with ApiFactory.createRetryApi, shows a progress dialog, and
 * enqueues the call. onSuccess hides the dialog and runs handleResponse, which checks the response
 * and its data and delivers the Boolean flag. On any exception it shows an error dialog and
 * delivers an empty Message. onError hides the dialog and delivers the empty Message directly.
 * Results are tagged with eventId.
 */
package noticeboard;

import android.content.Context;

import app.api.NoticeBoardApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.response.NoticeBoardHasUpdateResponse;
import com.dalveno.generic.response.NoticeBoardHasUpdateResponseData;
import com.dalveno.linnex.R;

public class NoticeBoardUpdateCheckTask extends BasePresenter {

  /**
   * Derived from the class name's hash, so it stays the same on every run and lets a shared
   * listener pick out this task's result.
   */
  public static Integer eventId = NoticeBoardUpdateCheckTask.class.getName().hashCode();

  public NoticeBoardUpdateCheckTask(Context _context, ResultListener _listener) {
    super(_context, _listener);
  }

  private void handleResponse(NoticeBoardHasUpdateResponse response) {
    try {
      checkResponse(response);
      NoticeBoardHasUpdateResponseData responseData = response.getData();
      if (responseData == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      // Unlike the other fields, this value is not null-checked, so a null flag is passed on as
      // the result.
      Boolean data = responseData.getHasUpdate();

      if (listener != null) listener.onResult(new Result(data, eventId));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), eventId));
    }
  }

  public void fetchHasUpdate() {
    // Uses createRetryApi, where the other tasks shown use createApi.
    Retrofit apiClient = ApiFactory.createRetryApi(context);
    NoticeBoardApi api = apiClient.create(NoticeBoardApi.class);
    Call<NoticeBoardHasUpdateResponse> call = api.hasNoticeBoardUpdate();
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<NoticeBoardHasUpdateResponse>(context) {

          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), eventId));
          }

          @Override
          public void onSuccess(Response<NoticeBoardHasUpdateResponse> response) {
            hideProgressDialog();
            NoticeBoardHasUpdateResponse body = response.body();
            handleResponse(body);
          }
        });
  }
}
