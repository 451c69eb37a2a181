/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * projectPropertiesValue/list and yields a ProjectPropertiesValueListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectPropertiesValueListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProjectPropertiesValueApi {

	// LIST PROJECT PROPERTIES VALUES
	@POST("projectPropertiesValue/list")
	Call<ProjectPropertiesValueListResponse> listProjectPropertiesValues(@Body SearchCriteriaDTO dto);

}
