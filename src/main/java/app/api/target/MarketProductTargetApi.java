/*
 * Retrofit service interface for the v2 market product target achievement endpoints: dealer,
 * secondary and primary each POST the same SearchCriteriaDTO body and get back a
 * MarketProductTargetListResponse, with the request sent only once the Call is executed or
 * enqueued.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketProductTargetApi {
  @POST("v2/marketProductTarget/dealerTargetAchievement")
  public Call<MarketProductTargetListResponse> dealerTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketProductTarget/secondaryTargetAchievement")
  public Call<MarketProductTargetListResponse> secondaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);

  @POST("v2/marketProductTarget/primaryTargetAchievement")
  public Call<MarketProductTargetListResponse> primaryTargetAchievement(
      @Body final SearchCriteriaDTO searchCriteria);
}
