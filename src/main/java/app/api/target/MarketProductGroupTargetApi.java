/*
 * Retrofit service interface that POSTs a SearchCriteriaDTO as the request body to three v2 market
 * product group target achievement endpoints (dealer, secondary and primary), each answering with
 * a MarketProductGroupTargetListResponse; nothing is sent until the returned Call is executed or
 * enqueued.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductGroupTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketProductGroupTargetApi {
  @POST("v2/marketProductGroupTarget/dealerTargetAchievement")
  public Call<MarketProductGroupTargetListResponse> dealerTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketProductGroupTarget/secondaryTargetAchievement")
  public Call<MarketProductGroupTargetListResponse> secondaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketProductGroupTarget/primaryTargetAchievement")
  public Call<MarketProductGroupTargetListResponse> primaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);
}
