/*
 * Fetches the list of active dealers and delivers it to the listener. load builds search criteria
 * with active set to true, shows the progress dialog and enqueues DealerApi.list. The success
 * callback hides the dialog and hands the body to onListResponse. That method checks the response
 * and its data and content before reporting the list. Any failure reports an empty Message tagged
 * with the same taskId.
 */
package app.dealer.task;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerListResponse;
import com.dalveno.generic.response.DealerListResponseData;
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

import java.util.List;

public class DealerListTask extends BasePresenter {

  /**
   * Class-name hash that lets a shared listener recognise this task's Result.
   */
  public static Integer taskId = DealerListTask.class.getName().hashCode();

  public DealerListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * An empty but non-null content list still counts as success. Only a null data or a null list is
   * treated as an error.
   */
  private void onListResponse(DealerListResponse response) {
    try {
      checkResponse(response);
      DealerListResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      List<DealerDTO> list = data.getContent();
      if (list == null) {
        throw new MissingFieldException(errorMessage, "List");
      }
      if (listener != null) listener.onResult(new Result(list, taskId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), taskId));
    }
  }

  public void load() {
    Retrofit apiService = ApiFactory.createApi(context);
    // Only active is set, so no other criteria narrow the request.
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    Call<DealerListResponse> call = apiService.create(DealerApi.class).list(searchCriteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<DealerListResponse>(context) {
          @Override
          public void onSuccess(Response<DealerListResponse> response) {
            hideProgressDialog();
            onListResponse(response.body());
          }

          @Override
          public void onError(Throwable ex) {
            hideProgressDialog();
            // A transport error reaches the listener as an empty Message, with no dialog from this
            // class.
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
