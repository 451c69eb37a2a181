/*
 * Wraps customer engagement endpoints as Retrofit calls: list and details read, approve and add
 * write. Details are fetched by GET customerEngagement/{id}, with the Long id inserted unencoded;
 * this is harmless because a Long renders only as digits and an optional minus sign.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.VisitedRetailerCountResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

/**
 * The visited-retailer count uses the engagement/ prefix rather than customerEngagement/ and sends
 * both arguments as query parameters. A list of [3, 7] becomes MarketIdList=3&MarketIdList=7, and
 * a null argument is left out of the URL.
 */
public interface CustomerEngagementApi {

	// LIST CUSTOMER ENGAGEMENTS
	@POST("customerEngagement/list")
	Call<CustomerEngagementListResponse> listCustomerEngagements(@Body SearchCriteriaDTO dto);

	// GET ENGAGEMENT DETAILS
	@GET("customerEngagement/{id}")
	Call<EngagementDetailsResponse> getEngagementDetails(@Path(value = "id", encoded = true) Long id);

	// APPROVE ENGAGEMENT
	@POST("customerEngagement/approve")
	Call<BaseApproveResponse> approveEngagement(@Body ApproveDisapproveDTO dto);

	// ADD ENGAGEMENT
	@POST("customerEngagement/add")
	Call<BaseAddResponse> addEngagement(@Body EngagementDTO dto);

	// GET THE NUMBER OF VISITED RETAILERS ON A PARTICULAR DAY
	@GET("engagement/visitedRetailerCount")
	Call<VisitedRetailerCountResponse> getVisitedRetailerCount(
			@Query("Date") String dateString,
			@Query("MarketIdList") List<Long> marketIdList);
}
