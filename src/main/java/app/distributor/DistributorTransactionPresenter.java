/*
 * Fetches the distributor transaction list from the server and reports it to a ResultListener,
 * tagged with requestTag. fetchTransactions builds active-only search criteria, narrows them by
 * the optional filter stored through setFilter, shows a progress dialog, enqueues the call and
 * passes the body to handleListResponse. The success path delivers the DTO list; a network error
 * or an invalid response delivers an empty Message instead.
 */
package app.distributor;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.DistributorTransactionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorTransactionListResponse;
import com.dalveno.generic.response.DistributorTransactionListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.DistributorApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.report.filter.DistributorDateFilter;

import java.util.List;

import app.common.DateUtils;
import app.common.UiHelper;

public class DistributorTransactionPresenter extends BasePresenter {

  /**
   * Derived from the class name's hash, so a listener shared by several presenters can tell which
   * request a Result belongs to.
   */
  public static Integer requestTag = DistributorTransactionPresenter.class.getName().hashCode();

  /**
   * Null until setFilter is called; while it is null, the request carries only the active flag.
   */
  private DistributorDateFilter filter;

  public DistributorTransactionPresenter(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Any exception is caught here, whether thrown by checkResponse, by a missing data or content
   * field, or by a null body. The user sees an error dialog with the exception message, and the
   * listener still receives one Result, holding an empty Message.
   */
  private void handleListResponse(DistributorTransactionListResponse response) {
    try {
      checkResponse(response);
      DistributorTransactionListResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      List<DistributorTransactionDTO> details = data.getContent();
      if (details == null) throw new MissingFieldException(errorMessage, "List");
      if (listener != null) listener.onResult(new Result(details, requestTag));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), requestTag));
    }
  }

  public void fetchTransactions() {
    // creating API
    Retrofit apiClient = ApiFactory.createApi(context);
    // building request body
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // When a filter exists, both dates are always set from it, even if no distributor is chosen;
    // the distributor id is added only when a distributor is present.
    if (filter != null) {
      if (filter.getDistributor() != null) {
        searchCriteria.setDistributorId(filter.getDistributor().getId());
      }
      searchCriteria.setFromDate(DateUtils.formatDate(filter.getFromDate()));
      searchCriteria.setToDate(DateUtils.formatDate(filter.getToDate()));
    }
    Call<DistributorTransactionListResponse> call =
        apiClient.create(DistributorApi.class).listDistributorTransactions(searchCriteria);
    // The dialog is shown just before the call is enqueued, and both callbacks hide it before
    // notifying the listener.
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<DistributorTransactionListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) {
              listener.onResult(new Result(new Message(), requestTag));
            }
          }

          @Override
          public void onSuccess(Response<DistributorTransactionListResponse> response) {
            hideProgressDialog();
            handleListResponse(response.body());
          }
        });
  }

  /**
   * Set request filter
   *
   * @param filter
   */
  public void setFilter(DistributorDateFilter filter) {
    // The filter is read only when fetchTransactions builds its criteria, so it must be set before
    // that call; a later change affects only the next fetch.
    this.filter = filter;
  }
}
