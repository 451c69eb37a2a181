/*
 * Retrofit client with one GET, without a body, that fetches the market level hierarchy.
 */
package app.api;

import com.dalveno.generic.response.MarketLevelListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MarketLevelApi {
    @GET("marketLevel/getMarketLevelHierarchy")
    Call<MarketLevelListResponse> getMarketLevelHierarchy();

}
