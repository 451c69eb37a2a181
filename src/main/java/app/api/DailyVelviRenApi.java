/*
 * Retrofit client for dailyVelviRen endpoints. One POST returns market sales-collection
 * performance for a SearchCriteriaDTO. A pair of self-target calls writes targets with a
 * DailySelfVelviRenRequestDTO and reads them back by criteria.
 */
package app.api;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.DailyVelviRenGetSelfTargetListResponse;
import com.dalveno.generic.response.MarketSalesCollectionPerformanceListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyVelviRenApi {
    @POST("dailyVelviRen/marketSalesCollectionPerformance")
    Call<MarketSalesCollectionPerformanceListResponse> getMarketSalesCollectionPerformance(
            @Body SearchCriteriaDTO searchCriteria);

    /**
     * The target calls use different body types: writes send DailySelfVelviRenRequestDTO and get
     * back only a BaseSuccessResponse, while reads send SearchCriteriaDTO.
     */
    @POST("dailyVelviRen/setSelfTarget")
    Call<BaseSuccessResponse> setSelfTarget(
            @Body DailySelfVelviRenRequestDTO item);

    @POST("dailyVelviRen/getSelfTarget")
    Call<DailyVelviRenGetSelfTargetListResponse> getSelfTarget(
            @Body SearchCriteriaDTO searchCriteria);


}
