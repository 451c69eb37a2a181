/*
 * Retrofit endpoint that posts search criteria and returns the matching dealer stock as
 * DealerStockListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerStockListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DealerStockApi {

    @POST("dealerStock/list")
    Call<DealerStockListResponse> list(@Body SearchCriteriaDTO dto);

}
