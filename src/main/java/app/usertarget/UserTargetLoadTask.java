/*
 * Loads user targets with a Retrofit call, using search criteria built by the MarketCriteriaTask
 * base through buildSearchCriteria. loadUserTargets shows the progress dialog and enqueues the
 * call. The callback hides the dialog, then either sends an empty Message on error or hands the
 * body to handleUserTargetResponse. That method checks the body and delivers the target list. Each
 * result is tagged with requestId.
 */
package app.usertarget;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserTargetDTO;
import com.dalveno.generic.response.UserTargetListResponse;
import com.dalveno.generic.response.UserTargetListResponseData;
import com.dalveno.linnex.R;

import app.common.UiHelper;
import app.core.ApiFactory;
import app.api.target.UserTargetApi;
import app.error.MissingFieldException;
import app.market.criteria.MarketCriteriaTask;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

/**
 * Loads user targets
 *
 */
public class UserTargetLoadTask extends MarketCriteriaTask {

  /**
   * Derived from the class name so the listener can tell this task's results from other tasks'
   * results.
   */
  public static Integer requestId = UserTargetLoadTask.class.getName().hashCode();

  /**
   * Constructor
   *
   * @param context
   */
  public UserTargetLoadTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Handles user target response
   *
   * @param response
   */
  private void handleUserTargetResponse(UserTargetListResponse response) {
    // Exceptions from checkResponse and the missing-field checks all land in the catch below. The
    // catch shows an error dialog and sends an empty Message result.
    try {
      checkResponse(response);
      UserTargetListResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      List<UserTargetDTO> list = data.getContent();
      if (list == null) {
        throw new MissingFieldException(errorMessage, "List");
      }
      // With no listener set, the loaded list is discarded.
      if (listener != null) {
        listener.onResult(new Result(list, requestId));
      }
    } catch (Exception e) {
      UiHelper.showMessageDialog(this.context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) {
        listener.onResult(new Result(new Message(), requestId));
      }
    }
  }

  /** Loads user targets */
  public void loadUserTargets() {
    Retrofit api = ApiFactory.createApi(context);
    // The criteria come from the base class, so they follow whatever market criteria it holds when
    // this is called.
    SearchCriteriaDTO searchCriteria = buildSearchCriteria();
    Call<UserTargetListResponse> apiCall =
        api.create(UserTargetApi.class).userTargetList(searchCriteria);
    // Shown before enqueueing; each callback branch hides it before reporting.
    showProgressDialog();
    extractEndpoint(apiCall);
    apiCall.enqueue(
        new ErrorHandlingCallback<UserTargetListResponse>(this.context) {
          @Override
          public void onError(Throwable errorCode) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new Result(new Message(), requestId));
            }
          }

          @Override
          public void onSuccess(Response<UserTargetListResponse> response) {
            hideProgressDialog();
            handleUserTargetResponse(response.body());
          }
        });
  }
}
