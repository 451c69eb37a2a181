/*
 * Retrofit client for sample requisitions. It lists requisitions by SearchCriteriaDTO and gets one
 * by path id. Three add endpoints cover project, distributor and retailer requisitions, and an
 * approve endpoint follows them. All three adds and approve post the same SampleRequisitionDTO, so
 * the path alone decides the requisition kind.
 */
package app.api;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.SampleRequisitionDetailsResponse;
import com.dalveno.generic.response.SampleRequisitionListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SampleRequisitionApi {
    @POST("sampleRequisition/list")
    Call<SampleRequisitionListResponse> listSampleRequisitions(
            @Body SearchCriteriaDTO searchCriteria
            );

    @GET("sampleRequisition/{id}")
    Call<SampleRequisitionDetailsResponse> getSampleRequisition(
            @Path(value = "id",encoded = true) Long id
    );

    /**
     * The three add methods differ only in their middle path segment, such as
     * sampleRequisition/project/add against sampleRequisition/retailer/add. The caller must pick
     * the method that matches the requisition's kind.
     */
    @POST("sampleRequisition/project/add")
    Call<BaseAddResponse> addProjectSampleRequisition(@Body SampleRequisitionDTO item);

    @POST("sampleRequisition/distributor/add")
    Call<BaseAddResponse> addDistributorSampleRequisition(@Body SampleRequisitionDTO item);
    @POST("sampleRequisition/retailer/add")
    Call<BaseAddResponse> addRetailerSampleRequisition(@Body SampleRequisitionDTO item);
    /**
     * Approve posts the full SampleRequisitionDTO, not the ApproveDisapproveDTO used by order
     * approvals, and returns BaseApproveResponse.
     */
    @POST("sampleRequisition/approve")
    Call<BaseApproveResponse> approveSampleRequisition(@Body SampleRequisitionDTO text);


}
