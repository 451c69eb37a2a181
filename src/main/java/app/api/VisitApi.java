/*
 * Maps visit endpoints to Retrofit calls: a POSTed search list, GET visit/{id} for details, and
 * two approval POSTs.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.VisitDetailsResponse;
import com.dalveno.generic.response.VisitListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * approveVisit sends an ApproveDisapproveDTO and bulkApproveVisits sends a BulkApprovalDTO, each
 * to its own path. Both return BaseApproveResponse, so callers handle single and bulk results
 * alike.
 */
public interface VisitApi {

	// LIST VISITS
	@POST("visit/list")
	Call<VisitListResponse> getVisitList(@Body SearchCriteriaDTO dto);

	// GET VISIT DETAILS
	@GET("visit/{id}")
	Call<VisitDetailsResponse> getVisitDetails(@Path(value = "id", encoded = true) Long id);

	// APPROVE VISIT
	@POST("visit/approve")
	Call<BaseApproveResponse> approveVisit(@Body ApproveDisapproveDTO dto);

	// BULK APPROVE VISITS
	@POST("visit/bulkApprove")
	Call<BaseApproveResponse> bulkApproveVisits(@Body BulkApprovalDTO dto);
}
