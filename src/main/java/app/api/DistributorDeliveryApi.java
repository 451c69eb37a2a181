/*
 * Declares the Retrofit calls for distributor delivery challans: a criteria search, a GET lookup
 * and a GET cancel by id, and POSTs that send a DistributorDeliveryChallanDTO to approve, add or
 * get advice. Approve and cancel both yield BaseApproveResponse, while add yields BaseAddResponse.
 * DistributorProductDeliveryApi uses the same DTO and detail type, so a change to either type
 * affects both interfaces.
 */
package app.api;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorDeliveryAdviceResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDeliveryApi {

    @POST("distributorDelivery/list")
    Call<DistributorDeliveryListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Named getDelivery here rather than getDetails; the id is placed in the path unescaped.
     */
    @GET("distributorDelivery/{id}")
    Call<DistributorDeliveryDetailsResponse> getDelivery(@Path(value = "id", encoded = true) Long id);

    @GET("distributorDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("distributorDelivery/approve")
    Call<BaseApproveResponse> approve(@Body DistributorDeliveryChallanDTO deliveryChallan);

    @POST("distributorDelivery/add")
    Call<BaseAddResponse> add(@Body DistributorDeliveryChallanDTO deliveryChallan);

    @POST("distributorDelivery/advice")
    Call<DistributorDeliveryAdviceResponse> getAdvice(@Body DistributorDeliveryChallanDTO deliveryChallan);

}
