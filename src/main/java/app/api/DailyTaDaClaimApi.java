/*
 * Retrofit client for DailyTaDaClaim records, with two POST endpoints: a list filtered by
 * SearchCriteriaDTO and a manage call that sends a whole DailyTaDaClaimDTO.
 */
package app.api;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DailyTaDaClaimListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyTaDaClaimApi {
    @POST("dailyTaDaClaim/list")
    Call<DailyTaDaClaimListResponse> listDailyTaDaClaims(
            @Body SearchCriteriaDTO searchCriteria

    );

    /**
     * The manage endpoint takes the full DTO and answers with BaseAddResponse, the same type the
     * add endpoints elsewhere return.
     */
    @POST("dailyTaDaClaim/manage")
    Call<BaseAddResponse> manageDailyTaDaClaim(@Body DailyTaDaClaimDTO item);
}
