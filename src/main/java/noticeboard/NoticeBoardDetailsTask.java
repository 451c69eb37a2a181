/*
 * Fetches one notice board entry by id and reports it to a ResultListener. fetchDetails builds the
 * API through ApiFactory, shows a progress dialog, and enqueues the call. Both callback paths hide
 * the dialog. onSuccess passes the body to handleResponse, which validates it and delivers the
 * NoticeBoardDTO or an empty Message. onError delivers an empty Message directly. Every outcome
 * carries eventId, so a shared listener can tell this task's results apart.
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

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.response.NoticeBoardDetailsResponse;
import com.dalveno.generic.response.NoticeBoardDetailsResponseData;
import com.dalveno.linnex.R;

public class NoticeBoardDetailsTask extends BasePresenter {

  /**
   * The id comes from the class name's hash, so it is the same across runs and differs from the
   * other tasks unless two names happen to collide.
   */
  public static Integer eventId = NoticeBoardDetailsTask.class.getName().hashCode();

  public NoticeBoardDetailsTask(Context _context, ResultListener _listener) {
    super(_context, _listener);
  }

  /**
   * Ends with an onResult call: the NoticeBoardDTO if every check passes, or an empty Message
   * after an error dialog if any check throws.
   */
  private void handleResponse(NoticeBoardDetailsResponse response) {
    try {
      checkResponse(response);
      NoticeBoardDetailsResponseData responseData = response.getData();
      if (responseData == null) {
        // The string names the missing field for the error text that the catch block shows.
        throw new MissingFieldException(errorMessage, "Data");
      }
      NoticeBoardDTO data = responseData.getNoticeBoard();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Details");
      }

      if (listener != null) listener.onResult(new Result(data, eventId));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), eventId));
    }
  }

  public void fetchDetails(Long id) {
    Retrofit apiClient = ApiFactory.createApi(context);
    NoticeBoardApi api = apiClient.create(NoticeBoardApi.class);
    Call<NoticeBoardDetailsResponse> call = api.getNoticeBoard(id);
    // The dialog is shown before enqueueing and hidden first in each callback, so it stays up for
    // the whole request.
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<NoticeBoardDetailsResponse>(context) {

          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), eventId));
          }

          @Override
          public void onSuccess(Response<NoticeBoardDetailsResponse> response) {
            hideProgressDialog();
            NoticeBoardDetailsResponse body = response.body();
            // A null body still ends in the catch branch, because reading getData on it throws
            // NullPointerException.
            handleResponse(body);
          }
        });
  }
}
