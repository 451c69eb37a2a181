/*
 * Declares the Retrofit calls for distributor engagements: a SearchCriteriaDTO search, details by
 * path id, approval that posts an ApproveDisapproveDTO, and add that posts an EngagementDTO. The
 * list and the details use different response types, DistributorEngagementListResponse and
 * EngagementDetailsResponse, so list items and the full record are parsed separately.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorEngagementApi {

    @POST("distributorEngagement/list")
    Call<DistributorEngagementListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("distributorEngagement/{id}")
    Call<EngagementDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("distributorEngagement/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDisapproveDTO);

    @POST("distributorEngagement/add")
    Call<BaseAddResponse> add(@Body EngagementDTO engagementDTO);
}
