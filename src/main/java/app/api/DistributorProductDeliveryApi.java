/*
 * Declares the DistributorDeliveryApi calls without list and advice, on the
 * distributorProductDelivery paths. It has GET details and cancel by path id, and POST approve and
 * add with a DistributorDeliveryChallanDTO. Its details call parses into
 * DistributorDeliveryDetailsResponse, the same type as the distributor delivery lookup.
 */
package app.api;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorProductDeliveryApi {

    @GET("distributorProductDelivery/{id}")
    Call<DistributorDeliveryDetailsResponse> getDelivery(@Path(value = "id", encoded = true) Long id);

    @GET("distributorProductDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("distributorProductDelivery/approve")
    Call<BaseApproveResponse> approve(@Body DistributorDeliveryChallanDTO deliveryChallan);

    @POST("distributorProductDelivery/add")
    Call<BaseAddResponse> add(@Body DistributorDeliveryChallanDTO deliveryChallan);
}
