/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO body to visitType/list and yields a
 * VisitTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VisitTypeApi {
	
	// LIST VISIT TYPES
	@POST("visitType/list")
	Call<VisitTypeListResponse> listVisitTypes(@Body SearchCriteriaDTO dto);

}
