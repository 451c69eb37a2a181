/*
 * Retrofit client that posts a SearchCriteriaDTO to kpi/personWiseMonthlyKpi and returns the
 * person-wise monthly KPI response.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonWiseMonthlyKpiApi {
    @POST("kpi/personWiseMonthlyKpi")
    Call<PersonWiseMonthlyKpiResponse> getPersonWiseMonthlyKpi(@Body SearchCriteriaDTO searchCriteria);

}
