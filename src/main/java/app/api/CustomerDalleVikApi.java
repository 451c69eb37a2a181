package app.api;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponse;
import com.dalveno.generic.response.CustomerDalleVikSerialAdviceResponse;
import com.dalveno.generic.response.ProductAdviceListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.DalleVikListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * All three write calls take the same DalleVikDTO but return different types: add gives
 * BaseSuccessResponse, refund gives BaseMultipleAddResponse and approve gives BaseApproveResponse.
 * The product advice, serial lookup and serial advice calls are POSTs that carry their
 * SearchCriteriaDTO in the body, not in the query string.
 */
public interface CustomerDalleVikApi {

	// LIST RETURNED PRODUCTS
	@POST("customerDalleVik/list")
	Call<DalleVikListResponse> getDalleVikList(@Body SearchCriteriaDTO dto);
	
	// GET RETURNED PRODUCT DETAILS
	@GET("customerDalleVik/{id}")
	Call<CustomerDalleVikDetailsResponse> getDalleVikDetails(@Path(value = "id", encoded = true) Long id);

	// ADD RETURNED PRODUCT
	@POST("customerDalleVik/add")
	Call<BaseSuccessResponse> addDalleVik(@Body DalleVikDTO dto);

	// REFUND RETURNED PRODUCT
	@POST("customerDalleVik/refund")
	Call<BaseMultipleAddResponse> refundDalleVik(@Body DalleVikDTO dto);

	// GET PRODUCT ADVICE
	@POST("customerDalleVik/productAdvice")
	Call<ProductAdviceListResponse> getProductAdviceList(@Body SearchCriteriaDTO dto);

	// FIND PRODUCTS BY SERIAL FOR CUSTOMER RETURN
	@POST("customerDalleVik/findBySerialForCustomerReturn")
	Call<ProductAndSerialListResponse> getProductAndSerialList(@Body SearchCriteriaDTO dto);

	// APPROVE RETURNED PRODUCT
	@POST("customerDalleVik/approve")
	Call<BaseApproveResponse> approveDalleVik(@Body DalleVikDTO dto);

	// GET RETURNED PRODUCT SERIAL ADVICE
	@POST("customerDalleVik/serialAdvice")
	Call<CustomerDalleVikSerialAdviceResponse> getSerialAdvice(@Body SearchCriteriaDTO dto);

}
