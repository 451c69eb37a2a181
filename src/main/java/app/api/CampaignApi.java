/*
 * Declares four Retrofit POST searches, one per campaign endpoint. Each sends a SearchCriteriaDTO
 * body and returns CampaignListResponse, so callers parse every campaign kind the same way and
 * only the path differs.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CampaignListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CampaignApi {

    @POST("retailerToDealerCampaign/list")
    Call<CampaignListResponse> listRetailerToDealer(@Body SearchCriteriaDTO searchCriteria);

    @POST("dealerCampaign/list")
    Call<CampaignListResponse> listDealer(@Body SearchCriteriaDTO searchCriteria);

    @POST("customerCampaign/list")
    Call<CampaignListResponse> listCustomer(@Body SearchCriteriaDTO searchCriteria);

    @POST("distributorCampaign/list")
    Call<CampaignListResponse> listDistributor(@Body SearchCriteriaDTO searchCriteria);

}
