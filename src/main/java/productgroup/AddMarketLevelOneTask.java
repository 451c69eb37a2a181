/*
 * Fetches market product group target achievement and reports it once to the listener. setFilter
 * stores the filter, and fetchTargets reads it to fill the SearchCriteriaDTO. fetchTargets then
 * asks request() for the call, shows the progress dialog and enqueues the call. Both callbacks
 * hide the dialog, and on success handleResponse unwraps data and content. The level two and three
 * subclasses override only request() and resultCode(), so criteria building and response handling
 * are shared.
 */
package productgroup;

import android.content.Context;

import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductGroupTargetListResponse;
import com.dalveno.generic.response.MarketProductGroupTargetListResponseData;
import com.dalveno.linnex.R;

import app.api.target.MarketProductGroupTargetApi;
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

/**
 * Fetches primary target achievement by market product group for the filter's month and market, then reports the list or
 * an empty Message to the listener under requestId.
 */
public class AddMarketLevelOneTask extends BasePresenter {
  /**
   * Derived from the class name, so this task's results are told apart from the other target
   * tasks by this id.
   */
  public static Integer requestId = AddMarketLevelOneTask.class.getName().hashCode();

  /**
   * Null until setFilter is called. It is read only when fetchTargets runs, so setFilter must come
   * first for the filter to apply.
   */
  private ObservableMarketLevelFilter filter;

  public AddMarketLevelOneTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  /**
   * This makes at most one listener call. A null body, null data or null content is reported as
   * an empty Message.
   */
  private void handleResponse(MarketProductGroupTargetListResponse response) {
    try {
      checkResponse(response);
      MarketProductGroupTargetListResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      List<MarketProductGroupTargetAchievementDTO> targets = data.getContent();
      if (targets == null) throw new MissingFieldException(errorMessage, "List");
      if (listener != null) listener.onResult(new Result(targets, resultCode()));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), resultCode()));
    }
  }

  /**
   * Without a filter, the criteria go out with no year, month or market set.
   */
  public void fetchTargets() {
    Retrofit api = ApiFactory.createApi(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    if (filter != null) {
      // Year and month both come from the start date. For example, Calendar.MONTH 0 is sent as
      // month 1, and 11 as month 12.
      if (filter.getStartDate() != null) {
        criteria.setYear(filter.getStartDate().get(Calendar.YEAR));
        // Calendar months are zero-based, so one is added.
        criteria.setMonth(filter.getStartDate().get(Calendar.MONTH) + 1);
      }
      if (filter.getMarketLevel() != null) {
        // The market level and the market are set independently, so either one can be absent.
        criteria.setMarketLevelId(filter.getMarketLevel().getId());
      }
      if (filter.getMarket() != null) {
        // Only one market is sent, wrapped as a one-element list.
        List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
        criteria.setMarketIdList(marketIdList);
      }
    }
    // request() is overridable, so a subclass instance reaches its own endpoint with these same
    // criteria.
    Call<MarketProductGroupTargetListResponse> call = request(api.create(MarketProductGroupTargetApi.class), criteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<MarketProductGroupTargetListResponse>(context) {
          @Override
          public void onError(Throwable error) {
            hideProgressDialog();
            // No dialog is raised here, unlike the failure path in handleResponse.
            if (listener != null) listener.onResult(new Result(new Message(), resultCode()));
          }

          @Override
          public void onSuccess(Response<MarketProductGroupTargetListResponse> response) {
            hideProgressDialog();
            handleResponse(response.body());
          }
        });
  }

  /** The endpoint of this kind of target; the level two and three tasks ask for their own. */
  protected Call<MarketProductGroupTargetListResponse> request(MarketProductGroupTargetApi api, SearchCriteriaDTO criteria) {
    return api.primaryTargetAchievement(criteria);
  }

  /** The code results are reported under: this class's requestId. */
  protected Integer resultCode() {
    // requestId is static, so a subclass's own requestId hides this one rather than overriding it.
    // Calls through this overridable method are what report a subclass's id instead of this
    // class's.
    return requestId;
  }

  public void setFilter(ObservableMarketLevelFilter filter) {
    this.filter = filter;
  }
}
