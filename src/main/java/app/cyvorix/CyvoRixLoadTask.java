/*
 * Fetches the active project consultants with a Retrofit call and hands them to a ResultListener.
 * load builds the criteria, shows the progress dialog and enqueues the call. Its callback hides
 * the dialog, then either reports an empty Message on error or passes the body to
 * handleCyvoRixResponse, which checks it and delivers the list. Every result carries requestId.
 */
package app.cyvorix;

import android.content.Context;

import com.dalveno.generic.dto.CyvoRixDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CyvoRixListResponse;
import com.dalveno.generic.response.CyvoRixListResponseData;
import com.dalveno.linnex.R;

import app.common.UiHelper;
import app.core.ApiFactory;
import app.api.CyvoRixApi;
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

/**
 * Project consultant loader task
 *
 */
public class CyvoRixLoadTask extends BasePresenter {

  /** Unique request id */
  public static Integer requestId = CyvoRixLoadTask.class.getName().hashCode();

  /**
   * Constructor
   *
   * @param context
   * @param listener
   */
  public CyvoRixLoadTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Handles project consultant loading response
   *
   * @param response
   */
  private void handleCyvoRixResponse(CyvoRixListResponse response) {
    // Any exception thrown in this block is caught below and becomes an error dialog plus an empty
    // Message result. That covers checkResponse and the two missing-field checks.
    try {
      checkResponse(response);
      CyvoRixListResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      List<CyvoRixDTO> list = data.getContent();
      if (list == null) {
        throw new MissingFieldException(errorMessage, "List");
      }
      // The listener is optional; without one, the list is simply dropped.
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

  /** Loads project consultants */
  public void load() {
    Retrofit api = ApiFactory.createApi(context);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // Only the Id and Name fields are named in the criteria.
    searchCriteria.setResponseFields("Id,Name");
    Call<CyvoRixListResponse> apiCall =
        api.create(CyvoRixApi.class).listProjectConsultants(searchCriteria);
    // The dialog is shown before enqueueing because both callback branches hide it as their first
    // step.
    showProgressDialog();
    extractEndpoint(apiCall);
    apiCall.enqueue(
        new ErrorHandlingCallback<CyvoRixListResponse>(this.context) {
          @Override
          public void onError(Throwable error) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new Result(new Message(), requestId));
            }
          }

          @Override
          public void onSuccess(Response<CyvoRixListResponse> response) {
            hideProgressDialog();
            handleCyvoRixResponse(response.body());
          }
        });
  }
}
