/*
 * Loads secondary target achievements for a month, with optional market level and market, and
 * delivers the list to a result listener. `fetchMarketTargets` turns the filter into search
 * criteria, enqueues the request and sends a successful body to `handleResponse`. Validation
 * failures show an error dialog and then report an empty `Message` under `requestId`. Network
 * errors report the empty `Message` directly.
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

public class VelviRenSummaryTask extends BasePresenter {
  /**
   * Computed from the class name so results from this task are distinguishable by a shared
   * listener.
   */
  public static Integer requestId = VelviRenSummaryTask.class.getName().hashCode();

  private ObservableMarketLevelFilter filter;

  public VelviRenSummaryTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  /**
   * Each validation step can throw, and every exception shows a dialog and ends with an empty
   * `Message` instead of the list.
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
    // A filter, when set, must carry a start date; the market level and market are optional.
    if (filter != null) {
      criteria.setYear(filter.getStartDate().get(Calendar.YEAR));
      // One is added because `Calendar` months start at zero: December is 11 and is sent as 12.
      criteria.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
      if (filter.getMarketLevel() != null) {
        criteria.setMarketLevelId(filter.getMarketLevel().getId());
      }
      if (filter.getMarket() != null) {
        // The single selected market is wrapped in a one-element list.
        List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
        criteria.setMarketIdList(marketIdList);
      }
    }
    Call<VelviRenListResponse> call =
        api.create(VelviRenApi.class).secondaryTargetAchievement(criteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<VelviRenListResponse>(context) {
          @Override
          public void onError(Throwable error) {
            // Failure hides the dialog first, then notifies the listener with an empty `Message`.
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
