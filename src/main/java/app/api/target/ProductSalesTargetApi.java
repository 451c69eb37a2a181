/*
 * Retrofit interface with one call that POSTs a SearchCriteriaDTO to productSalesTarget/list and
 * returns a ProductSalesTargetListResponse.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSalesTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductSalesTargetApi {

  @POST("productSalesTarget/list")
  public Call<ProductSalesTargetListResponse> productSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);
}
