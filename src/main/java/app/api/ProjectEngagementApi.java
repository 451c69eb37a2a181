/*
 * Describes project engagement endpoints as Retrofit calls: a POSTed search list, GET
 * projectEngagement/{id} for details, approve with an ApproveDisapproveDTO, and add with an
 * EngagementDTO.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.ProjectEngagementListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Details and add reuse EngagementDetailsResponse and EngagementDTO, the same types
 * CustomerEngagementApi uses, so a change to either type affects both interfaces.
 * getProjectEngagementDetails(3L) requests projectEngagement/3.
 */
public interface ProjectEngagementApi {

	// LIST PROJECT ENGAGEMENTS
	@POST("projectEngagement/list")
	Call<ProjectEngagementListResponse> listProjectEngagements(@Body SearchCriteriaDTO dto);

	// GET PROJECT ENGAGEMENT DETAILS
	@GET("projectEngagement/{id}")
	Call<EngagementDetailsResponse> getProjectEngagementDetails(@Path(value = "id", encoded = true) Long id);

	// APPROVE PROJECT ENGAGEMENT
	@POST("projectEngagement/approve")
	Call<BaseApproveResponse> approveProjectEngagement(@Body ApproveDisapproveDTO dto);

	// ADD PROJECT ENGAGEMENT
	@POST("projectEngagement/add")
	Call<BaseAddResponse> addProjectEngagement(@Body EngagementDTO dto);
}
