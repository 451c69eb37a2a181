/*
 * Loads one dealer by id from DealerApi.getDetails and hands the DealerDTO to the listener.
 * fetchDealer shows the progress dialog and enqueues the call. The success callback hides the
 * dialog and passes the body to onDetailsResponse for validation. The listener receives either a
 * Result with the dealer or a Result with an empty Message, always tagged with taskId.
 */
package app.dealer.task;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.DealerDetailsResponse;
import com.dalveno.generic.response.DealerDetailsResponseData;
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

public class DealerDetailsTask extends BasePresenter {

  /**
   * Class-name hash that identifies this task's results to a shared listener.
   */
  public static Integer taskId = DealerDetailsTask.class.getName().hashCode();

  public DealerDetailsTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * The data and dealer must both be non-null. Otherwise the exception message is shown in a
   * dialog and an empty Message is reported.
   */
  private void onDetailsResponse(DealerDetailsResponse response) {
    try {
      checkResponse(response);
      DealerDetailsResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      DealerDTO dealer = data.getDealer();
      if (dealer == null) {
        throw new MissingFieldException(errorMessage, "Details");
      }
      if (listener != null) listener.onResult(new Result(dealer, taskId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), taskId));
    }
  }

  public void fetchDealer(Long id) {
    Retrofit apiService = ApiFactory.createApi(context);
    // The id is passed through unchecked.
    Call<DealerDetailsResponse> call = apiService.create(DealerApi.class).getDetails(id);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<DealerDetailsResponse>(context) {
          @Override
          public void onSuccess(Response<DealerDetailsResponse> response) {
            hideProgressDialog();
            onDetailsResponse(response.body());
          }

          @Override
          public void onError(Throwable ex) {
            hideProgressDialog();
            // A network failure notifies the listener but shows no dialog here.
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
