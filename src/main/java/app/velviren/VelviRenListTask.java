/*
 * Loads primary target achievements for a month, with optional market level and market, and
 * returns the list through a result listener. `fetchMarketTargets` fills search criteria from the
 * filter, enqueues the request, and passes a successful body to `handleResponse`. A failed
 * response check or missing data or content shows an error dialog and sends an empty `Message`
 * tagged `requestId`. A network error sends the same empty `Message` without a dialog.
 */
package app.velviren;

import android.content.Context;

import com.dalveno.generic.dto.VelviRenAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VelviRenListResponse;
import com.dalveno.generic.response.VelviRenListResponseData;
import com.dalveno.linnex.R;

import app.api.target.VelviRenApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketLevelFilter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class VelviRenListTask extends BasePresenter {
  /**
   * Hash of the class name, letting a shared listener route this task's results.
   */
  public static Integer requestId = VelviRenListTask.class.getName().hashCode();

  private ObservableMarketLevelFilter filter;

  public VelviRenListTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  /**
   * Each missing piece throws, and the catch turns it into a dialog plus an empty `Message`, so
   * one result always reaches the listener.
   */
  private void handleResponse(VelviRenListResponse response) {
    try {
      checkResponse(response);
      VelviRenListResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      List<VelviRenAchievementDTO> summaryList = data.getContent();
      if (summaryList == null) throw new MissingFieldException(errorMessage, "List");
      if (listener != null) listener.onResult(new Result(summaryList, requestId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      // send fail message to caller
      if (listener != null) listener.onResult(new Result(new Message(), requestId));
    }
  }

  public void fetchMarketTargets() {
    Retrofit api = ApiFactory.createApi(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    // Without a filter the criteria go out empty; with one, its start date must not be null.
    if (filter != null) {
      criteria.setYear(filter.getStartDate().get(Calendar.YEAR));
      // The zero-based calendar month is shifted by one, so January (0) is sent as 1.
      criteria.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
      if (filter.getMarketLevel() != null) {
        criteria.setMarketLevelId(filter.getMarketLevel().getId());
      }
      if (filter.getMarket() != null) {
        // The chosen market is sent as a one-element id list.
        List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
        criteria.setMarketIdList(marketIdList);
      }
    }
    Call<VelviRenListResponse> call =
        api.create(VelviRenApi.class).primaryTargetAchievement(criteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<VelviRenListResponse>(context) {
          @Override
          public void onError(Throwable error) {
            // The progress dialog is hidden before the caller is told of the failure.
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), requestId));
          }

          @Override
          public void onSuccess(Response<VelviRenListResponse> response) {
            hideProgressDialog();
            VelviRenListResponse body = response.body();
            handleResponse(body);
          }
        });
  }

  public void setFilter(ObservableMarketLevelFilter filter) {
    this.filter = filter;
  }
}
