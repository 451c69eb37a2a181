/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body and returns the tour type list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TourTypeApi {

    @POST("tourType/list")
    Call<TourTypeListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
