/*
 * Fetches the active dealer types and passes the list to the listener. fetchDealerTypeList sets
 * active to true on the search criteria, shows the progress dialog and enqueues
 * DealerTypeApi.list. The success callback hides the dialog and hands the body to
 * onDealerTypeListResponse. There the response, its data and its content are each checked. Any
 * failure shows an error dialog and reports an empty Message with this class's taskId.
 */
package app.dealer.task;

import android.content.Context;

import com.dalveno.generic.dto.DealerTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerTypeListResponse;
import com.dalveno.generic.response.DealerTypeListResponseData;
import com.dalveno.linnex.R;

import app.api.DealerTypeApi;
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

public class DealerTypeListTask extends BasePresenter {

  /**
   * Class-name hash that lets a shared listener tell dealer-type results apart from others.
   */
  public static Integer taskId = DealerTypeListTask.class.getName().hashCode();

  public DealerTypeListTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void onDealerTypeListResponse(DealerTypeListResponse response) {
    try {
      checkResponse(response);
      DealerTypeListResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      List<DealerTypeDTO> dealerTypeList = data.getContent();
      if (dealerTypeList == null) {
        // This uses the single-argument MissingFieldException, so its message is built without
        // errorMessage, unlike the check above.
        throw new MissingFieldException("Dealer Type List");
      }
      if (listener != null) listener.onResult(new Result(dealerTypeList, taskId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), taskId));
    }
  }

  public void fetchDealerTypeList() {
    Retrofit apiService = ApiFactory.createApi(context);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    // Only active is set, so every active dealer type is requested.
    searchCriteria.setActive(true);
    Call<DealerTypeListResponse> call =
        apiService.create(DealerTypeApi.class).list(searchCriteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<DealerTypeListResponse>(context) {
          @Override
          public void onSuccess(Response<DealerTypeListResponse> response) {
            hideProgressDialog();
            onDealerTypeListResponse(response.body());
          }

          @Override
          public void onError(Throwable ex) {
            hideProgressDialog();
            // A transport failure notifies the listener with an empty Message, and no dialog is
            // shown here.
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
          }
        });
  }
}
