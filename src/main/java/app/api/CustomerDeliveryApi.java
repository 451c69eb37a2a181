/*
 * Declares the Retrofit calls for customer delivery challans: a criteria search, a lookup and a
 * cancel by id, and three POSTs. The POSTs send a CustomerDeliveryChallanDTO body to approve it,
 * fetch advice for it, or add it. Cancel is a GET that carries only the id in the path, and both
 * approve and cancel yield BaseApproveResponse.
 */
package app.api;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponse;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerDeliveryApi {
    @POST("customerDelivery/list")
    Call<CustomerDeliveryListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    /**
     * With encoded = true the id text goes into the path without escaping; Retrofit rejects a null
     * id instead of sending the request.
     */
    @GET("customerDelivery/{id}")
    Call<CustomerDeliveryDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @GET("customerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("customerDelivery/approve")
    Call<BaseApproveResponse> approve(@Body CustomerDeliveryChallanDTO deliveryChallan);

    @POST("customerDelivery/advice")
    Call<CustomerDeliveryAdviceResponse> getAdvice(@Body CustomerDeliveryChallanDTO deliveryChallan);

    @POST("customerDelivery/add")
    Call<BaseAddResponse> add(@Body CustomerDeliveryChallanDTO deliveryChallan);
}
