/*
 * Declares the Retrofit calls for distributor returns: a criteria search, details by path id,
 * approval with an ApproveDisapproveDTO, and add and refund, which both post a
 * DistributorReturnDTO.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.DistributorReturnDetailsResponse;
import com.dalveno.generic.response.DistributorReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorReturnApi {

    @POST("distributorReturn/list")
    Call<DistributorReturnListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("distributorReturn/{id}")
    Call<DistributorReturnDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("distributorReturn/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    /**
     * Add and refund send the same DTO type and both return BaseMultipleAddResponse; only the path
     * tells the server which operation to run.
     */
    @POST("distributorReturn/add")
    Call<BaseMultipleAddResponse> add(@Body DistributorReturnDTO distributorReturnDTO);

    @POST("distributorReturn/refund")
    Call<BaseMultipleAddResponse> refund(@Body DistributorReturnDTO distributorReturnDTO);

}
