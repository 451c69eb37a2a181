/*
 * Loads the active notice boards for the current day and reports the list to a ResultListener.
 * fetchList builds search criteria, shows a progress dialog, and enqueues the call through the API
 * from ApiFactory. Both callbacks hide the dialog. onSuccess sends the body through
 * handleResponse, which checks it and the nested data and content. It then delivers the List of
 * NoticeBoardDTO, or shows an error dialog and delivers an empty Message. onError delivers the
 * empty Message without handleResponse. All results carry eventId.
 */
package noticeboard;

import android.content.Context;

import app.api.NoticeBoardApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.NoticeBoardListResponse;
import com.dalveno.generic.response.NoticeBoardListResponseData;
import com.dalveno.linnex.R;

import java.util.Calendar;
import java.util.List;

public class NoticeBoardListTask extends BasePresenter {

  /**
   * A stable id from the class name's hash, letting a listener shared by several tasks recognise
   * this task's results.
   */
  public static Integer eventId = NoticeBoardListTask.class.getName().hashCode();

  public NoticeBoardListTask(Context _context, ResultListener _listener) {
    super(_context, _listener);
  }

  /**
   * An empty list is still a success; only a null data object or null content counts as missing.
   */
  private void handleResponse(NoticeBoardListResponse response) {
    try {
      checkResponse(response);
      NoticeBoardListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      // The "Details" label below is the field name shown in the error message when content is
      // null.
      List<NoticeBoardDTO> data = responseData.getContent();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Details");
      }

      if (listener != null) listener.onResult(new Result(data, eventId));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), eventId));
    }
  }

  public void fetchList() {
    Retrofit apiClient = ApiFactory.createApi(context);
    NoticeBoardApi api = apiClient.create(NoticeBoardApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // The date comes from the device's default time zone, so the day sent can differ from the
    // server's day near midnight.
    Calendar today = Calendar.getInstance();
    searchCriteria.setFromDate(DateUtils.toDate(today));
    // From and to are both set to today, so only notices that match the current date are
    // requested.
    searchCriteria.setToDate(DateUtils.toDate(today));
    Call<NoticeBoardListResponse> call = api.listNoticeBoards(searchCriteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<NoticeBoardListResponse>(context) {

          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), eventId));
          }

          @Override
          public void onSuccess(Response<NoticeBoardListResponse> response) {
            hideProgressDialog();
            // A null body reaches handleResponse and fails there, since reading getData on null
            // throws and the catch handles it.
            NoticeBoardListResponse body = response.body();
            handleResponse(body);
          }
        });
  }
}
