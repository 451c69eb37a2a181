/*
 * Sends a dealer through DealerApi's edit call and reports the returned id to the listener.
 * createDealer builds the request, shows the progress dialog and enqueues the call. On success,
 * onCreateResponse validates the body. Every path ends with one listener call tagged with taskId.
 * That call carries the Long id on success, or an empty Message on any failure.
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

public class DealerCreateTask extends BasePresenter {

  /**
   * Hash of the class name, which lets a listener shared by several tasks tell which task a Result
   * came from.
   */
  public static Integer taskId = DealerCreateTask.class.getName().hashCode();

  public DealerCreateTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * A failed checkResponse or a missing data or id shows an error dialog and then reports an empty
   * Message.
   */
  private void onCreateResponse(BaseAddResponse response) {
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
      if (listener != null) listener.onResult(new Result(id, taskId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), taskId));
    }
  }

  public void createDealer(DealerDTO dealer) {
    Retrofit apiService = ApiFactory.createApi(context);
    // A null dealer is replaced by an empty DTO, so a request is still sent.
    if (dealer == null) {
      dealer = new DealerDTO();
    }
    Call<BaseAddResponse> call = apiService.create(DealerApi.class).edit(dealer);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<BaseAddResponse>(context) {
          @Override
          public void onSuccess(Response<BaseAddResponse> response) {
            hideProgressDialog();
            onCreateResponse(response.body());
          }

          @Override
          public void onError(Throwable ex) {
            hideProgressDialog();
            // A transport error notifies only the listener. This method shows no dialog of its
            // own.
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
