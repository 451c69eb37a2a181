/*
 * Posts a dealer to DealerApi.add and reports the outcome to the listener. saveDealer shows the
 * progress dialog and enqueues the call. The success callback runs onSaveResponse, which requires
 * both a data object and an id. Unlike the create task, the Result on success carries the whole
 * BaseAddResponse rather than the id. Both the network error path and the validation failure path
 * show an error dialog and then report an empty Message.
 */
package app.dealer.task;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.DealerApi;
import app.core.ApiFactory;
import app.common.UiHelper;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DealerSaveTask extends BasePresenter {

  /**
   * Class-name hash used to tag every Result from this task.
   */
  public static Integer taskId = DealerSaveTask.class.getName().hashCode();

  public DealerSaveTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void onSaveResponse(BaseAddResponse response) {
    try {
      checkResponse(response);
      BaseAddResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      Long id = data.getId();
      if (id == null) {
        throw new MissingFieldException(errorMessage, "Details");
      }
      // The id is checked but not sent. Listeners receive the full response object instead.
      if (listener != null) listener.onResult(new Result(response, taskId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), taskId));
    }
  }

  public void saveDealer(DealerDTO dealer) {
    Retrofit apiService = ApiFactory.createApi(context);
    // A null dealer returns without sending a request, showing a dialog or calling the listener.
    if (dealer == null) return;
    Call<BaseAddResponse> call = apiService.create(DealerApi.class).add(dealer);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<BaseAddResponse>(context) {
          @Override
          public void onSuccess(Response<BaseAddResponse> response) {
            hideProgressDialog();
            onSaveResponse(response.body());
          }

          @Override
          public void onError(Throwable ex) {
            hideProgressDialog();
            // Here the network error also shows the exception message in a dialog before the
            // listener is notified.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
