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

import gb.b_2;
import gb.r_2;
import gb.s_2;

/**
 * Loads one dealer by id and hands the DealerDTO itself, not the response, to the listener.
 */
public class DealerDetailsTask extends BasePresenter {

  public static Integer taskId = DealerDetailsTask.class.getName().hashCode();

  public DealerDetailsTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Missing data or a missing dealer both throw MissingFieldException, which ends in the error
   * dialog and an empty Message result.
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

  /**
   * The id is passed to getDetails as given; this method does not check it for null.
   */
  public void fetchDealer(Long id) {
    s_2 apiService = ApiFactory.createApi(context);
    b_2<DealerDetailsResponse> call = apiService.b(DealerApi.class).getDetails(id);
    showProgressDialog();
    extractEndpoint(call);
    call.L(
        new ErrorHandlingCallback<DealerDetailsResponse>(context) {
          @Override
          public void onSuccess(r_2<DealerDetailsResponse> response) {
            hideProgressDialog();
            onDetailsResponse(response.a());
          }

          @Override
          public void onError(Throwable ex) {
            // Unlike the save task, this handler shows no dialog itself. The empty Message result
            // is the caller's only signal.
            hideProgressDialog();
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
