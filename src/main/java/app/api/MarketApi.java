/*
 * Retrofit client whose single getList call posts a SearchCriteriaDTO to market/list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketApi {
    @POST("market/list")
    Call<MarketListResponse> getList(@Body SearchCriteriaDTO searchCriteria);
}
