/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * projectStatus/list and yields a ProjectStatusListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectStatusListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProjectStatusApi {

	// LIST PROJECT STATUSES
	@POST("projectStatus/list")
	Call<ProjectStatusListResponse> listProjectStatuses(@Body SearchCriteriaDTO dto);

}
