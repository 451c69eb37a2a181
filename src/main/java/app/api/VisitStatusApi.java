/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO body to visitStatus/list and yields a
 * VisitStatusListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitStatusListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VisitStatusApi {

	// LIST VISIT STATUSES
	@POST("visitStatus/list")
	Call<VisitStatusListResponse> listVisitStatuses(@Body SearchCriteriaDTO dto);

}
