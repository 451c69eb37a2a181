/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body and returns the transport mode
 * list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TransportModeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TransportModeApi {

    @POST("transportMode/list")
    Call<TransportModeListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
