/*
 * Fetches one secondary target amount for a pivot date and an optional market, then reports it to
 * a result listener. `execute` maps the period to one of three endpoints and enqueues the call. A
 * successful body goes to `handleAmountResponse`, which wraps the amount in a `NumericValue` whose
 * count is the period. Any failure shows an error dialog where the parsing fails and sends an
 * empty `Message` tagged with the same `requestId`.
 */
package app.velviren;

import android.content.Context;

import com.dalveno.generic.response.DateWiseMarketSecondaryTargetAmountResponse;
import com.dalveno.generic.response.DateWiseMarketSecondaryTargetAmountResponseData;
import com.dalveno.linnex.R;

import app.api.target.VelviRenApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.ObservableMarketDateFilter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import menu.NumericValue;

import java.util.Collections;
import java.util.List;

public class DateWiseSecondaryTargetTask extends BasePresenter {
  /**
   * Derived from the class name, so a listener shared by several tasks can tell this task's
   * results apart.
   */
  public static Integer requestId = DateWiseSecondaryTargetTask.class.getName().hashCode();

  public ObservableMarketDateFilter filter;
  /**
   * Kept from `execute` so the response handler can echo the period back as the summary's count.
   */
  int periodType;

  public DateWiseSecondaryTargetTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  private void handleAmountResponse(DateWiseMarketSecondaryTargetAmountResponse response) {
    // Checks run in order: the response, then data, then amount. The first failure lands in the
    // catch, so the listener gets exactly one result either way.
    try {
      checkResponse(response);
      DateWiseMarketSecondaryTargetAmountResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      NumericValue summary = new NumericValue();
      Double amount = data.getAmount();
      if (amount == null) throw new MissingFieldException(errorMessage, "List");
      summary.setAmount(amount);
      summary.setCount(periodType);
      if (listener != null) listener.onResult(new Result(summary, requestId));
    } catch (Exception ex) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
      // send fail message to caller
      if (listener != null) listener.onResult(new Result(new Message(), requestId));
    }
  }

  public void execute(int period) {
    periodType = period;
    Retrofit api = ApiFactory.createApi(context);
    List<Long> marketIdList = null;
    String pivotDate = null;
    // With no filter, or no market or start date, the endpoint receives null for that argument.
    if (filter != null) {
      if (filter.getMarket() != null) {
        marketIdList = Collections.singletonList(filter.getMarket().getId());
      }
      if (filter.getStartDate() != null) pivotDate = DateUtils.formatDate(filter.getStartDate());
    }
    Call<DateWiseMarketSecondaryTargetAmountResponse> apiCall = null;
    VelviRenApi targetApi = api.create(VelviRenApi.class);
    // the period selects which amount endpoint is queried
    if (period == 0) {
      apiCall = targetApi.marketSecondaryOrderTargetAmountOfDay(pivotDate, marketIdList);
    } else if (period == 1) {
      apiCall = targetApi.marketSecondaryDeliveryTargetAmountOfDay(pivotDate, marketIdList);
    } else if (period == 2) {
      apiCall = targetApi.marketSecondaryCollectionTargetAmountOfDay(pivotDate, marketIdList);
    }
    showProgressDialog();
    extractEndpoint(apiCall);
    if (apiCall == null) return;
    apiCall.enqueue(
        new ErrorHandlingCallback<DateWiseMarketSecondaryTargetAmountResponse>(context) {
          @Override
          public void onError(Throwable error) {
            // Network failures hide the progress dialog and send an empty `Message` so the caller
            // can stop waiting.
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), requestId));
          }

          @Override
          public void onSuccess(Response<DateWiseMarketSecondaryTargetAmountResponse> response) {
            hideProgressDialog();
            DateWiseMarketSecondaryTargetAmountResponse body = response.body();
            handleAmountResponse(body);
          }
        });
  }

  public void setFilter(ObservableMarketDateFilter filter) {
    this.filter = filter;
  }
}
