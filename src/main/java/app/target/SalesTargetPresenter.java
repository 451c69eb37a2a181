/*
 * Fetches sales targets and reports them to a ResultListener, tagged with requestTag. Unlike the
 * other list presenters, it takes its request body from buildSearchCriteria, inherited from
 * MarketCriteriaTask, so that method alone decides what is sent. Results follow the same pattern
 * as the other list presenters: a validated DTO list on success, an empty Message on any error.
 */
package app.target;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.SalesTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SalesTargetListResponse;
import com.dalveno.generic.response.SalesTargetListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.target.SalesTargetApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import app.common.UiHelper;
import app.market.criteria.MarketCriteriaTask;

public class SalesTargetPresenter extends MarketCriteriaTask {
  public static Integer requestTag = SalesTargetPresenter.class.getName().hashCode();

  public SalesTargetPresenter(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleListResponse(SalesTargetListResponse response) {
    try {
      checkResponse(response);
      SalesTargetListResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      List<SalesTargetDTO> details = data.getContent();
      // This check reports the missing field as "Details", where the other list presenters use
      // "List", so the dialog text differs.
      if (details == null) throw new MissingFieldException(errorMessage, "Details");
      // The listener is notified only when it is non-null, both here and in the catch block below.
      if (listener != null) listener.onResult(new Result(details, requestTag));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), requestTag));
    }
  }

  public void fetchSalesTargets() {
    // creating API
    Retrofit apiClient = ApiFactory.createApi(context);
    // building search criteria
    SearchCriteriaDTO searchCriteria = buildSearchCriteria();
    Call<SalesTargetListResponse> call =
        apiClient.create(SalesTargetApi.class).salesTargetList(searchCriteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<SalesTargetListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
          }

          @Override
          public void onSuccess(Response<SalesTargetListResponse> response) {
            hideProgressDialog();
            handleListResponse(response.body());
          }
        });
  }
}
