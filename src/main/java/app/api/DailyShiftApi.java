/*
 * Retrofit client that posts a SearchCriteriaDTO to dailyShift/list and returns the daily shift
 * list as a Call.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyShiftApi {
    @POST("dailyShift/list")
    Call<DailyShiftListResponse> listDailyShifts(@Body SearchCriteriaDTO searchCriteria);
}
