/*
 * Covers customer product deliveries with Retrofit calls. Two GETs are keyed by id, one for
 * details and one for cancelling. Three POSTs, for approve, advice and add, each send a
 * CustomerDeliveryChallanDTO.
 */
package app.api;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * cancelDelivery is a GET returning BaseApproveResponse, so cancelDelivery(8L) requests
 * customerProductDelivery/cancel/8. Approve also returns BaseApproveResponse, advice returns
 * CustomerDeliveryAdviceResponse, and add returns BaseAddResponse.
 */
public interface CustomerProductDeliveryApi {

	// GET CUSTOMER DELIVERY DETAILS
	@GET("customerProductDelivery/{id}")
	Call<CustomerDeliveryDetailsResponse> getCustomerDeliveryDetails(@Path(value = "id", encoded = true) Long id);

	// CANCEL DELIVERY
	@GET("customerProductDelivery/cancel/{id}")
	Call<BaseApproveResponse> cancelDelivery(@Path(value = "id", encoded = true) Long id);

	// APPROVE DELIVERY
	@POST("customerProductDelivery/approve")
	Call<BaseApproveResponse> approveDelivery(@Body CustomerDeliveryChallanDTO dto);

	// GET DELIVERY ADVICE
	@POST("customerProductDelivery/advice")
	Call<CustomerDeliveryAdviceResponse> getDeliveryAdvice(@Body CustomerDeliveryChallanDTO dto);

	// ADD DELIVERY
	@POST("customerProductDelivery/add")
	Call<BaseAddResponse> addDelivery(@Body CustomerDeliveryChallanDTO dto);
}
