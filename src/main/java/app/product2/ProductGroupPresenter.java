/*
 * Loads the active product groups, asking the server for only their Id and Name fields, and passes
 * the list to a ResultListener tagged with requestTag. load shows a progress dialog, enqueues the
 * call and, on success, hands the body to handleListResponse for validation. A network error or an
 * invalid response produces a Result holding an empty Message instead of a list.
 */
package app.product2;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import com.dalveno.generic.response.ProductGroupListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.ProductGroupApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import app.common.UiHelper;

public class ProductGroupPresenter extends BasePresenter {
  public static Integer requestTag = ProductGroupPresenter.class.getName().hashCode();

  public ProductGroupPresenter(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Exceptions from checkResponse, a null data object, a null content list or a null body all land
   * in the catch block. There an error dialog shows the exception message, and the listener gets
   * an empty Message, so it always receives exactly one Result.
   */
  private void handleListResponse(ProductGroupListResponse response) {
    try {
      checkResponse(response);
      ProductGroupListResponseData data = response.getData();
      if (data == null) throw new MissingFieldException(errorMessage, "Data");
      List<ProductGroupDTO> details = data.getContent();
      if (details == null) throw new MissingFieldException(errorMessage, "List");
      if (listener != null) listener.onResult(new Result(details, requestTag));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), requestTag));
    }
  }

  public void load() {
    // creating API
    Retrofit apiClient = ApiFactory.createApi(context);
    // building request body
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // Only Id and Name are requested, so no other field of the returned ProductGroupDTO objects
    // should be relied on from this call.
    searchCriteria.setResponseFields("Id,Name");
    Call<ProductGroupListResponse> call =
        apiClient.create(ProductGroupApi.class).list(searchCriteria);
    // The progress dialog opens before the call is enqueued and is hidden first in both callbacks.
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<ProductGroupListResponse>(context) {
          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
          }

          @Override
          public void onSuccess(Response<ProductGroupListResponse> response) {
            hideProgressDialog();
            handleListResponse(response.body());
          }
        });
  }
}
