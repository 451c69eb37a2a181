/*
 * Retrofit interface for misc sales target lists. Each of the five methods POSTs the same
 * SearchCriteriaDTO body to a path under miscSalesTarget with no version prefix. Each gets back
 * its own response type: one for the overall list and one each per product type, brand, line and
 * group.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MiscSalesTargetApi {

  /**
   * The path has no leading slash, so Retrofit resolves it against the base URL of whichever
   * Retrofit instance creates this interface.
   */
  @POST("miscSalesTarget/list")
  public Call<MiscSalesTargetListResponse> miscSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("miscSalesTarget/productTypeSalesTargetList")
  public Call<MiscSalesTargetProductTypeListResponse> productTypeSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("miscSalesTarget/productBrandSalesTargetList")
  public Call<MiscSalesTargetProductBrandListResponse> productBrandSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("miscSalesTarget/productLineSalesTargetList")
  public Call<MiscSalesTargetProductLineListResponse> productLineSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("miscSalesTarget/productGroupSalesTargetList")
  public Call<MiscSalesTargetProductGroupListResponse> productGroupSalesTargetList(
      @Body final SearchCriteriaDTO searchCriteria);
}
